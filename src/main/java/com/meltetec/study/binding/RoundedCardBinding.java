/*
 * Binds a card with a rounded cover image, a title, a description and a badge container under a
 * ConstraintLayout root. inflate produces the view tree and passes it to bind. bind finds five
 * views by ID in order and stops at the first null, throwing with that ID's resource name.
 * Otherwise it returns a holder whose final fields point into that tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltetec.study.R;
import com.makeramen.roundedimageview.RoundedImageView;

/** Binding for item_home_list_header_video.xml */
public final class RoundedCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * RoundedImageView from the makeramen library; the binding holds it but sets no image.
   */
  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final TextView descriptionText;

  private RoundedCardBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout contentLayout,
      @NonNull RoundedImageView coverImage, @NonNull TextView titleText,
      @NonNull FrameLayout badgeLayout, @NonNull TextView descriptionText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.badgeLayout = badgeLayout;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoundedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card root is returned; the parent, if any, only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.item_home_list_header_video, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundedCardBinding bind(@NonNull View rootView) {
    // Records the ID being searched, so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cover_image;
      // The generic result is cast to RoundedImageView at this assignment; a view of another class
      // with this ID throws ClassCastException.
      RoundedImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.cover_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      FrameLayout badgeLayout = rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast fails.
      return new RoundedCardBinding((ConstraintLayout) rootView, contentLayout, coverImage,
          titleText, badgeLayout, descriptionText);
    }
    // Example: if cover_image is missing, the search stops after content_layout, id is
    // R.id.cover_image, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
