/*
 * Holds typed references for the triple_label_frame layout: a LinearLayout container and three
 * text views held as titleText, subtitleText and footerText, under a FrameLayout root. inflate
 * builds the tree and passes it to bind. bind resolves the four children by id and throws, naming
 * the first one missing; otherwise it returns a holder whose final references never change.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class TripleLabelFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private TripleLabelFrameBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView footerText, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripleLabelFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no LayoutParams are built for the root; the caller provides them
    // when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripleLabelFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the frame's own root is returned to bind rather
    // than the parent.
    View root = inflater.inflate(R.layout.triple_label_frame, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripleLabelFrameBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run container, footer_text, subtitle_text, title_text; for example, with both
    // subtitle_text and title_text missing, only subtitle_text is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new TripleLabelFrameBinding((FrameLayout) rootView, container, footerText, subtitleText,
          titleText);
    }
    // The message shows the id as its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
