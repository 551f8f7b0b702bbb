/*
 * Gives typed access to the views of the layout_play_video layout, which is rooted in a
 * RelativeLayout. They are an info LinearLayout, title and duration texts, a cover image, a
 * LottieAnimationView, a ProgressBar and a TXCloudVideoView. Both inflate overloads build the tree
 * and pass it to bind. bind finds seven ids in a fixed order and hands the views to the private
 * constructor; the first missing id ends in a NullPointerException that names it. videoLoading is
 * filled from loading_animation.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.meltetec.study.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class VideoPlayerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LottieAnimationView videoLoading;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TXCloudVideoView playerView;

  /**
   * The loadingAnimation parameter is stored as videoLoading; every other parameter keeps its
   * field name.
   */
  private VideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infoLayout,
      @NonNull TextView titleText, @NonNull ImageView coverImage,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView durationText,
      @NonNull ProgressBar progressBar, @NonNull TXCloudVideoView playerView) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.videoLoading = loadingAnimation;
    this.durationText = durationText;
    this.progressBar = progressBar;
    this.playerView = playerView;
  }

  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params. The manual
    // addView below runs only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // For example, with info_layout, video_title and cover_image found but loading_animation
    // missing, id stays at loading_animation. duration_text, progress_bar and player_view are then
    // never searched.
    missingId: {
      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.player_view;
      // player_view must be a TXCloudVideoView or a subclass; a view of another class under that
      // id throws ClassCastException here.
      TXCloudVideoView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every lookup succeeded.
      return new VideoPlayerBinding((RelativeLayout) rootView, infoLayout, titleText, coverImage,
          loadingAnimation, durationText, progressBar, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
