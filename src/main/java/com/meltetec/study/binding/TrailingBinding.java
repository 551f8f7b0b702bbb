/*
 * Wraps the trailing layout, a ConstraintLayout root holding an ImageView and two TextViews, which
 * are exposed as btnBack, btnDraft and btnRelease. bind looks up trailing_image, trailing_title
 * and trailing_subtitle in order and throws on the first one missing. contentLayout needs no
 * lookup, so it can never trigger that error.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class TrailingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDraft;

  @NonNull
  public final TextView btnRelease;

  /**
   * The same object as rootView, because bind passes the root for both, so getRoot() and
   * contentLayout return one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private TrailingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.btnBack = imageView;
    this.btnDraft = titleText;
    this.btnRelease = subtitleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the ConstraintLayout root. addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.trailing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trailing_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.trailing_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.trailing_subtitle;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root view itself is the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Both root arguments are casts of the same view, so a root that is not a ConstraintLayout
      // already throws ClassCastException at the contentLayout cast above.
      return new TrailingBinding((ConstraintLayout) rootView, imageView, titleText, subtitleText,
          contentLayout);
    }
    // Only the three looked-up IDs can appear here, for example R.id.trailing_title when the image
    // was found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
