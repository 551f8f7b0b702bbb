/*
 * Gives typed, non-null handles to the sixteen child views of the item_profile_card layout, whose
 * root must be a ConstraintLayout. inflate builds the tree and calls bind, and bind alone can wrap
 * a tree inflated elsewhere. bind checks the ids in a fixed order that differs from the field
 * order, and throws on the first missing one, so any returned binding has every field set. Many
 * field names differ from the ids behind them; the constructor's assignments give the mapping.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class ProfileCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id animation_view, the last id bind looks up.
   */
  @NonNull
  public final LottieAnimationView zanLottieIv;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * Holds the ImageView with id badge_image, the first id bind looks up.
   */
  @NonNull
  public final ImageView imageComment;

  /**
   * Holds the TextView with id card_count_text.
   */
  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ConstraintLayout infoContainer;

  /**
   * Holds the ImageView with id cover_image.
   */
  @NonNull
  public final ImageView ivAuthor;

  /**
   * Holds icon_four; the four icon fields map as ivFollowIcon to icon_one, ivReplyIcon to
   * icon_two, ivReplyAuthor to icon_three and this one to icon_four.
   */
  @NonNull
  public final ImageView ivCommentIcon;

  @NonNull
  public final ImageView ivFollowIcon;

  @NonNull
  public final ImageView ivReplyAuthor;

  @NonNull
  public final ImageView ivReplyIcon;

  /**
   * Holds the TextView with id name_text.
   */
  @NonNull
  public final TextView tvReplyNickName;

  /**
   * Holds the TextView with id status_text.
   */
  @NonNull
  public final TextView tvFollowNum;

  /**
   * Holds the LinearLayout with id tag_container.
   */
  @NonNull
  public final LinearLayout layoutCommentIcons;

  /**
   * Holds the TextView with id time_text.
   */
  @NonNull
  public final TextView tvComment;

  /**
   * Holds the TextView with id card_title_text.
   */
  @NonNull
  public final TextView titleText;

  private ProfileCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CircleImageView avatarView,
      @NonNull ImageView badgeImage, @NonNull TextView countText, @NonNull TextView descText,
      @NonNull ConstraintLayout infoContainer, @NonNull ImageView coverImage,
      @NonNull ImageView iconFour, @NonNull ImageView iconOne, @NonNull ImageView iconThree,
      @NonNull ImageView iconTwo, @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull LinearLayout tagContainer, @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.zanLottieIv = animationView;
    this.ivAvatar = avatarView;
    this.imageComment = badgeImage;
    this.countText = countText;
    this.descText = descText;
    this.infoContainer = infoContainer;
    this.ivAuthor = coverImage;
    this.ivCommentIcon = iconFour;
    this.ivFollowIcon = iconOne;
    this.ivReplyAuthor = iconThree;
    this.ivReplyIcon = iconTwo;
    this.tvReplyNickName = nameText;
    this.tvFollowNum = statusText;
    this.layoutCommentIcons = tagContainer;
    this.tvComment = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params; attachment follows by hand, so the layout
    // root, not parent, is passed to bind.
    View root = inflater.inflate(R.layout.item_profile_card, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding2 bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A null lookup breaks out with id set to the failed id, so when several views are missing the
    // message names the earliest one in this order; for example, badge_image is reported before
    // cover_image.
    missingId: {
      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = rootView.findViewById(id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.card_count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.card_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // The root cast comes after all sixteen lookups; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new ProfileCardBinding2((ConstraintLayout) rootView, animationView, avatarView,
          badgeImage, countText, descText, infoContainer, coverImage, iconFour, iconOne, iconThree,
          iconTwo, nameText, statusText, tagContainer, timeText, titleText);
    }
    // Reached only through break; the resource name of the failing id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
