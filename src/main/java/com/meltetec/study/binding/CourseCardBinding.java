/*
 * Gives typed access to the eleven required child views of a layout rooted in a ConstraintLayout,
 * among them a CardView, a RoundedImageView and a ProgressBar. inflate builds the tree and passes
 * it to bind. bind finds each child by id and throws on the first one missing; otherwise it builds
 * the binding through the private constructor, whose public final fields callers read.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;

public final class CourseCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RoundedImageView coverIv;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ConstraintLayout downloadLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView selectIv;

  @NonNull
  public final TextView timeText;

  /**
   * Fields take arguments by position under other names: iconImage becomes deleteBtn,
   * consultingText becomes actionText, detailText becomes priceText, labelLayout becomes
   * downloadLayout, userImage becomes selectIv and userNameText becomes timeText. Reordering
   * same-typed arguments in bind still compiles but swaps the views.
   */
  private CourseCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RoundedImageView coverImage, @NonNull ImageView iconImage,
      @NonNull TextView consultingText, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView detailText,
      @NonNull ConstraintLayout labelLayout, @NonNull TextView titleText,
      @NonNull ImageView userImage, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.coverIv = coverImage;
    this.deleteBtn = iconImage;
    this.actionText = consultingText;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.priceText = detailText;
    this.downloadLayout = labelLayout;
    this.titleText = titleText;
    this.selectIv = userImage;
    this.timeText = userNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no parent layout params until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so any parent only supplies layout params; the check below adds the view.
    View root = inflater.inflate(2131558692, parent, false);
    // attachToParent true with a null parent would call addView on null, so true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131362362;
      // A view with this id that is not a CardView throws ClassCastException on assignment, not
      // the missing-view exception.
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362363;
      RoundedImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362389;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362396;
      TextView consultingText = rootView.findViewById(id);
      if (consultingText == null) {
        break missingId;
      }

      id = 2131362443;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362444;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362446;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362819;
      ConstraintLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = 2131363366;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363641;
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = 2131363855;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout fails for a root of another class, even after all
      // eleven lookups succeed.
      return new CourseCardBinding((ConstraintLayout) rootView, cardView, coverImage, iconImage,
          consultingText, contentLayout, progressBar, detailText, labelLayout, titleText,
          userImage, userNameText);
    }
    // id holds the failing lookup. If progressBar was absent, id is 2131362444, and
    // getResourceName converts it into the package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
