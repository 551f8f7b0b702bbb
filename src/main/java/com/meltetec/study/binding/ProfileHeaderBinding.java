/*
 * Wraps an inflated profile_header tree, rooted at a LinearLayout, in typed references to
 * seventeen children. inflate builds the tree and passes its root to bind; bind looks up every
 * child in a fixed order, stops at the first absent id and throws with that id's resource name.
 * The children include a CircleImageView, a LottieAnimationView, a plain View, five ImageViews,
 * six TextViews and four layouts. Most fields carry names unlike their ids, so the constructor is
 * where to check which view lands in which field.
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

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivAuthor;

  @NonNull
  public final LottieAnimationView zanLottieIv;

  @NonNull
  public final LinearLayout layoutCommentIcons;

  /**
   * Typed as plain View, so whatever widget sits under divider_view satisfies the lookup.
   */
  @NonNull
  public final View lineHead;

  @NonNull
  public final TextView rvCommentDetailsChild;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView ivCommentIcon;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final ImageView imageCommentBig;

  @NonNull
  public final ConstraintLayout statsLayout;

  @NonNull
  public final ImageView ivFollowIcon;

  @NonNull
  public final ImageView imageCommentSmall;

  /**
   * Id-to-field mapping: avatar_badge_image goes to ivAuthor, settings_image to imageCommentBig,
   * message_image to imageCommentSmall, avatar_image to ivAvatar, vip_image to ivFollowIcon,
   * level_image to ivCommentIcon, action_layout to layoutCommentIcons, divider_view to lineHead,
   * name_text to tvComment, id_text to tvFollowNum, fans_count_text to rvCommentDetailsChild and
   * animation_view to zanLottieIv.
   */
  private ProfileHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarBadgeImage, @NonNull ImageView settingsImage,
      @NonNull ImageView messageImage, @NonNull CircleImageView avatarImage,
      @NonNull ImageView vipImage, @NonNull ImageView levelImage,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout statsLayout,
      @NonNull LinearLayout followLayout, @NonNull LinearLayout actionLayout,
      @NonNull View dividerView, @NonNull TextView nameText, @NonNull TextView idText,
      @NonNull TextView followCountText, @NonNull TextView fansCountText,
      @NonNull TextView likeCountText, @NonNull LottieAnimationView animationView) {
    this.rootView = rootView;
    this.ivAvatar = avatarImage;
    this.ivAuthor = avatarBadgeImage;
    this.zanLottieIv = animationView;
    this.layoutCommentIcons = actionLayout;
    this.lineHead = dividerView;
    this.rvCommentDetailsChild = fansCountText;
    this.followCountText = followCountText;
    this.followLayout = followLayout;
    this.tvFollowNum = idText;
    this.infoLayout = infoLayout;
    this.ivCommentIcon = levelImage;
    this.likeCountText = likeCountText;
    this.tvComment = nameText;
    this.imageCommentBig = settingsImage;
    this.statsLayout = statsLayout;
    this.ivFollowIcon = vipImage;
    this.imageCommentSmall = messageImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach, so it returns the
    // header's own LinearLayout for bind.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ProfileHeaderBinding.bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.avatar_badge_image;
      ImageView avatarBadgeImage = rootView.findViewById(id);
      if (avatarBadgeImage == null) {
        break missingId;
      }

      id = R.id.settings_image;
      ImageView settingsImage = rootView.findViewById(id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.message_image;
      ImageView messageImage = rootView.findViewById(id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      // The declared type forces a CircleImageView under avatar_image; a plain ImageView there
      // fails with ClassCastException, not the missing-id message.
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.vip_image;
      ImageView vipImage = rootView.findViewById(id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.level_image;
      ImageView levelImage = rootView.findViewById(id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.stats_layout;
      ConstraintLayout statsLayout = rootView.findViewById(id);
      if (statsLayout == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      LinearLayout followLayout = rootView.findViewById(id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // Only presence is checked here, since any view type is accepted.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.id_text;
      TextView idText = rootView.findViewById(id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.follow_count_text;
      TextView followCountText = rootView.findViewById(id);
      if (followCountText == null) {
        break missingId;
      }

      id = R.id.fans_count_text;
      TextView fansCountText = rootView.findViewById(id);
      if (fansCountText == null) {
        break missingId;
      }

      id = R.id.like_count_text;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // Six ImageViews and six TextViews are passed in runs of the same type, so each argument's
      // position must match the constructor or views end up in the wrong fields without a compile
      // error.
      return new ProfileHeaderBinding((LinearLayout) rootView, avatarBadgeImage, settingsImage,
          messageImage, avatarImage, vipImage, levelImage, infoLayout, statsLayout, followLayout,
          actionLayout, dividerView, nameText, idText, followCountText, fansCountText, likeCountText,
          animationView);
    }
    // For example, if every view up to follow_count_text exists but fans_count_text does not, id
    // holds R.id.fans_count_text and its name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
