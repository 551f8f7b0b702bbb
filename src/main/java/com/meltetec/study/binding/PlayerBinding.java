/*
 * Exposes the views of a layout inflated from R.layout.player: cover, author, follow, like, share,
 * seek, duration and loading views. bind looks up twenty-four children by id in a fixed order and
 * stops at the first one that is absent, throwing an exception that carries that id's resource
 * name. The root itself is cast to RelativeLayout and stored twice, once as the private root and
 * once as topLayout. Several fields are bound to ids with other names, so the constructor
 * assignments are the only record of which view each field holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;
import com.meltetec.study.view.AnimationImageView;
import com.meltetec.study.widget.NoClickSeekBar;

public final class PlayerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Holds the ImageView found under R.id.commentIcon.
   */
  public final ImageView ivPause;

  /**
   * Holds the CircleImageView found under R.id.avatarView.
   */
  public final CircleImageView defaultIconIv;

  public final LottieAnimationView favoriteAnimation;

  /**
   * Same object as the root returned by getRoot; it is not looked up by id.
   */
  public final RelativeLayout topLayout;

  /**
   * Holds the Lottie view found under R.id.shareAnimation.
   */
  public final LottieAnimationView ivLottieFollow;

  public final TextView elapsedText;

  /**
   * Holds the LinearLayout found under R.id.likeRow.
   */
  public final LinearLayout collectLayout;

  public final TextView followText;

  public final LinearLayout followRow;

  public final TextView shareText;

  /**
   * Holds the TextView found under R.id.nameText.
   */
  public final TextView publisherTv;

  public final NoClickSeekBar seekBar;

  /**
   * Holds the ProgressBar found under R.id.progressBar.
   */
  public final ProgressBar videoLoading;

  public final FrameLayout progressFrame;

  public final LottieAnimationView likeAnimation;

  /**
   * Holds the ImageView found under R.id.followIcon.
   */
  public final ImageView fullScreenBtn;

  /**
   * Holds the TextView found under R.id.durationText.
   */
  public final TextView shortVideoDuration;

  /**
   * Found under R.id.playerTitleText, not R.id.titleText.
   */
  public final TextView titleText;

  /**
   * Holds the FrameLayout found under R.id.secondRow.
   */
  public final FrameLayout videoPlayError;

  /**
   * Holds the LinearLayout found under R.id.bottomRow.
   */
  public final LinearLayout shareLayout;

  public final FrameLayout overlayFrame;

  /**
   * Holds the AnimationImageView found under R.id.coverImage.
   */
  public final AnimationImageView animationIconIv;

  /**
   * Holds the TextView found under R.id.secondText.
   */
  public final TextView describeTv;

  public final LinearLayout seekRow;

  public final TextView bufferText;

  /**
   * Parameters follow bind's lookup order, not field order. Many parameters share a type, so
   * swapping two of them still compiles and binds the wrong view to a field.
   */
  private PlayerBinding(@NonNull RelativeLayout rootView, @NonNull AnimationImageView coverImage,
      @NonNull FrameLayout coverFrame, @NonNull TextView commentText,
      @NonNull CircleImageView avatarView, @NonNull TextView nameText,
      @NonNull LinearLayout followRow, @NonNull TextView followText,
      @NonNull ImageView commentIcon, @NonNull LinearLayout likeRow,
      @NonNull LottieAnimationView favoriteAnimation, @NonNull LottieAnimationView likeAnimation,
      @NonNull ImageView followIcon, @NonNull LottieAnimationView shareAnimation,
      @NonNull TextView shareText, @NonNull TextView titleText,
      @NonNull FrameLayout progressFrame, @NonNull NoClickSeekBar seekBar,
      @NonNull LinearLayout seekRow, @NonNull TextView elapsedText,
      @NonNull TextView durationText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout bottomRow, @NonNull RelativeLayout topLayout,
      @NonNull FrameLayout overlayFrame, @NonNull TextView bufferText) {
    this.rootView = rootView;
    this.ivPause = commentIcon;
    this.defaultIconIv = avatarView;
    this.favoriteAnimation = favoriteAnimation;
    this.topLayout = topLayout;
    this.ivLottieFollow = shareAnimation;
    this.elapsedText = elapsedText;
    this.collectLayout = likeRow;
    this.followText = followText;
    this.followRow = followRow;
    this.shareText = shareText;
    this.publisherTv = nameText;
    this.seekBar = seekBar;
    this.videoLoading = progressBar;
    this.progressFrame = progressFrame;
    this.likeAnimation = likeAnimation;
    this.fullScreenBtn = followIcon;
    this.shortVideoDuration = durationText;
    this.titleText = titleText;
    this.videoPlayError = coverFrame;
    this.shareLayout = bottomRow;
    this.overlayFrame = overlayFrame;
    this.animationIconIv = coverImage;
    this.describeTv = commentText;
    this.seekRow = seekRow;
    this.bufferText = bufferText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to be resolved
   * against, and nothing is attached.
   */
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent here only resolves the root's layout params. Attaching is left to
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if both seekBar and bufferText are missing, the block exits at seekBar, so the
    // exception names only R.id.seekBar.
    missingId: {
      id = R.id.coverImage;
      AnimationImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.secondRow;
      FrameLayout coverFrame = rootView.findViewById(id);
      if (coverFrame == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.avatarView;
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.followRow;
      LinearLayout followRow = rootView.findViewById(id);
      if (followRow == null) {
        break missingId;
      }

      id = R.id.followText;
      TextView followText = rootView.findViewById(id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView commentIcon = rootView.findViewById(id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.likeRow;
      LinearLayout likeRow = rootView.findViewById(id);
      if (likeRow == null) {
        break missingId;
      }

      id = R.id.favoriteAnimation;
      LottieAnimationView favoriteAnimation = rootView.findViewById(id);
      if (favoriteAnimation == null) {
        break missingId;
      }

      id = R.id.likeAnimation;
      LottieAnimationView likeAnimation = rootView.findViewById(id);
      if (likeAnimation == null) {
        break missingId;
      }

      id = R.id.followIcon;
      ImageView followIcon = rootView.findViewById(id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.shareAnimation;
      LottieAnimationView shareAnimation = rootView.findViewById(id);
      if (shareAnimation == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.playerTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progressFrame;
      FrameLayout progressFrame = rootView.findViewById(id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.seekBar;
      NoClickSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekRow;
      LinearLayout seekRow = rootView.findViewById(id);
      if (seekRow == null) {
        break missingId;
      }

      id = R.id.elapsedText;
      TextView elapsedText = rootView.findViewById(id);
      if (elapsedText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bottomRow;
      LinearLayout bottomRow = rootView.findViewById(id);
      if (bottomRow == null) {
        break missingId;
      }

      // The root is cast between the bottomRow and overlayFrame lookups. A root that is not a
      // RelativeLayout throws ClassCastException before overlayFrame and bufferText are checked.
      RelativeLayout topLayout = (RelativeLayout) rootView;

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = rootView.findViewById(id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.bufferText;
      TextView bufferText = rootView.findViewById(id);
      if (bufferText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. topLayout appears twice: first as the
      // root and again for the topLayout field.
      return new PlayerBinding(topLayout, coverImage, coverFrame, commentText, avatarView,
          nameText, followRow, followText, commentIcon, likeRow, favoriteAnimation,
          likeAnimation, followIcon, shareAnimation, shareText, titleText, progressFrame, seekBar,
          seekRow, elapsedText, durationText, progressBar, bottomRow, topLayout, overlayFrame,
          bufferText);
    }
    // getResourceName turns the int id back into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
