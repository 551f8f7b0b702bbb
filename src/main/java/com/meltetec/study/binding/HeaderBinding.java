/*
 * Wraps the header layout's view tree and gives typed access to an avatar card sub-binding and two
 * text views under a LinearLayout root. Both inflate overloads end in bind, which also accepts a
 * tree inflated elsewhere. It resolves the three IDs in order and throws on the first one that is
 * absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetec.study.R;

public final class HeaderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleAvatarCardBinding layoutHeader;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView subjectTv;

  private HeaderBinding(@NonNull LinearLayout rootView, @NonNull CircleAvatarCardBinding header,
      @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    // layoutHeader holds the CircleAvatarCardBinding built from the R.id.header view, so the
    // card's own fields are reached through it.
    this.layoutHeader = header;
    // descTv comes from R.id.header_title_text and subjectTv from R.id.value_text.
    this.descTv = titleText;
    this.subjectTv = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here, so attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The sub-binding is built as soon as its view is found, before the two text views are
      // checked.
      CircleAvatarCardBinding binding_header = CircleAvatarCardBinding.bind(header);

      id = R.id.header_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      return new HeaderBinding((LinearLayout) rootView, binding_header, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the ID of the lookup that failed, so the message names it; a missing
    // value_text, for example, gives a name ending in id/value_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
