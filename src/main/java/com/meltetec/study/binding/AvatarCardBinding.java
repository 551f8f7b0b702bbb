/*
 * Gives typed access to the views of the item_avatar_card layout, which is rooted in a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * seven child views by id in a fixed order and hands them to the private constructor. A missing id
 * stops the lookup with a NullPointerException that names it, so a returned binding holds no null
 * views. methodLayout is filled from card_info, and playCoverIv from rounded_image.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltetec.study.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AvatarCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final LinearLayout methodLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final RoundedImageView playCoverIv;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Private, so instances come only from bind, once every lookup has succeeded.
   */
  private AvatarCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull ImageView badgeImage, @NonNull ConstraintLayout cardLayout,
      @NonNull LinearLayout infoLayout, @NonNull ImageView thumbImage,
      @NonNull RoundedImageView roundedImage, @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.cardLayout = cardLayout;
    this.methodLayout = infoLayout;
    this.thumbImage = thumbImage;
    this.playCoverIv = roundedImage;
    this.frameContainer = frameContainer;
  }

  public static AvatarCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvatarCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params. The attach
    // is done by hand below, and with attachToParent true a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_avatar_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvatarCardBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id on the view that failed. For
    // example, with card_cover found but badge_image absent, the message names badge_image.
    missingId: {
      id = R.id.card_cover;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.card_layout;
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_info;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.rounded_image;
      RoundedImageView roundedImage = rootView.findViewById(id);
      if (roundedImage == null) {
        break missingId;
      }

      id = R.id.card_frame;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all lookups pass.
      return new AvatarCardBinding((LinearLayout) rootView, coverImage, badgeImage, cardLayout,
          infoLayout, thumbImage, roundedImage, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
