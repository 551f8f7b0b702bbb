/*
 * Binds the home_dashboard layout and requires all fifteen child views, including a circular
 * avatar view, a recycler and an animation view. inflate creates a detached root and attaches it
 * only on request, then hands it to bind. bind resolves the ids in a fixed order and, if all are
 * present, passes them to the constructor, which stores most of them under field names unlike
 * their ids. To find the view behind a field, follow the constructor's assignments rather than the
 * field name.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class HomeDashboardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and assigned once in the constructor; after a successful bind none of
   * them is null.
   */
  public final CircleImageView ivAvatar;

  public final ImageView ivFollowIcon;

  public final ImageView ivAuthor;

  public final ConstraintLayout layoutMoreReply;

  public final ImageView imageComment;

  public final TextView countText;

  public final LinearLayout layoutCommentIcons;

  public final ImageView ivCommentIcon;

  public final LottieAnimationView zanLottieIv;

  public final TextView priceText;

  public final RecyclerView recycler;

  public final TextView statusText;

  public final TextView commentCountText;

  public final TextView tvFollowNum;

  public final TextView tvComment;

  /**
   * Parameters carry the id-based names and are stored under other field names. Some examples:
   * background_image goes to ivFollowIcon, cover_image to imageComment, badge_image to ivAuthor,
   * icon_image to ivCommentIcon, card to layoutMoreReply and footer to layoutCommentIcons.
   */
  private HomeDashboardBinding(ConstraintLayout rootView, ImageView backgroundImage,
      ImageView coverImage, CircleImageView avatar, ImageView badgeImage, ImageView iconImage,
      ConstraintLayout card, LinearLayout footer, RecyclerView recycler, TextView titleText,
      TextView subtitleText, TextView priceText, TextView timeText, TextView countText,
      TextView statusText, LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.ivFollowIcon = backgroundImage;
    this.imageComment = coverImage;
    this.ivAvatar = avatar;
    this.ivAuthor = badgeImage;
    this.ivCommentIcon = iconImage;
    this.layoutMoreReply = card;
    this.layoutCommentIcons = footer;
    this.recycler = recycler;
    // title_text becomes tvComment, subtitle_text becomes commentCountText and time_text becomes
    // tvFollowNum. priceText, countText, statusText and recycler keep names matching their ids.
    this.tvComment = titleText;
    this.commentCountText = subtitleText;
    this.priceText = priceText;
    this.tvFollowNum = timeText;
    this.countText = countText;
    this.statusText = statusText;
    // loading_animation is stored as zanLottieIv.
    this.zanLottieIv = loadingAnimation;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HomeDashboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is never delegated to the inflater, since with attachToRoot true it returns the
    // parent and bind would then search the wrong view. An explicit addView keeps the returned
    // root as the dashboard itself.
    View root = inflater.inflate(R.layout.home_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeDashboardBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The fifteen lookups run in this order, and the first null ends the block. If cover_image and
    // recycler are both absent, only cover_image is reported.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The target type is inferred from the variable, so a view with this id that is not a
      // CircleImageView fails with ClassCastException instead of the missing-view error. The same
      // applies to the RecyclerView and LottieAnimationView lookups below.
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.card;
      ConstraintLayout card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast requires the layout root to be a
      // ConstraintLayout.
      return new HomeDashboardBinding((ConstraintLayout) rootView, backgroundImage, coverImage,
          avatar, badgeImage, iconImage, card, footer, recycler, titleText, subtitleText, priceText,
          timeText, countText, statusText, loadingAnimation);
    }
    // The message carries the resource name of the failing id in package:id/entry form, for
    // example ending in loading_animation when only the last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
