/*
 * Gives typed access to the two TextViews of the item_region layout, which is rooted in a
 * LinearLayout. Both inflate overloads build the tree and pass it to bind. bind finds primary_text
 * and then secondary_text, and throws a NullPointerException naming the first one missing.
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

public final class DualTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private DualTextBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryText,
      @NonNull TextView secondaryText
     ) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public static DualTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DualTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so the parent only supplies layout params. If
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DualTextBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // If primary_text is missing, secondary_text is never searched, and the message names only
    // primary_text.
    missingId: {
      id = R.id.primary_text;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new DualTextBinding((LinearLayout) rootView, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
