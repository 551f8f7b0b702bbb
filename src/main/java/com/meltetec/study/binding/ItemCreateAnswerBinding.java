/*
 * Gives typed access to the item_create_answer layout: a ConstraintLayout root with two
 * ImageViews, four TextViews and a nested ConstraintLayout. inflate inflates the layout and passes
 * the root to bind. bind resolves seven IDs in order and throws on the first one missing, so every
 * field of a returned instance is non-null.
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

public final class ItemCreateAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final ImageView ivMenu;

  /**
   * Filled from the view with ID content_layout. Because the field is typed as ConstraintLayout,
   * the layout must use that class for this ID or the cast in bind fails.
   */
  @NonNull
  public final ConstraintLayout layoutReviewFail;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as TextView and filled from date_text.
   */
  @NonNull
  public final TextView layoutReviewing;

  /**
   * Filled from footer_text.
   */
  @NonNull
  public final TextView tvViewReason;

  /**
   * Arguments map by position: imageView to ivCover, titleText to tvSubject, iconImage to ivMenu,
   * dateText to layoutReviewing and footerText to tvViewReason.
   */
  private ItemCreateAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView nameText,
      @NonNull TextView dateText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.ivCover = imageView;
    this.tvSubject = titleText;
    this.ivMenu = iconImage;
    this.layoutReviewFail = contentLayout;
    this.nameText = nameText;
    this.layoutReviewing = dateText;
    this.tvViewReason = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreateAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Attachment happens below, so the returned root
    // is the item layout itself, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_create_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new ItemCreateAnswerBinding((ConstraintLayout) rootView, imageView, titleText,
          iconImage, contentLayout, nameText, dateText, footerText);
    }
    // For example, if icon_image is missing, id is R.id.icon_image here and the lookups from
    // content_layout onward never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
