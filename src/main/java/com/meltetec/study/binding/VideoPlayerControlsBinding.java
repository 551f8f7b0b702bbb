/*
 * Binds a video-player controls overlay whose root is a RelativeLayout. It exposes top and bottom
 * bars, back, lock and pause images, a TCPointSeekBar, current, total and speed texts, a title, a
 * loading ProgressBar, and layouts of the TCVideoProgressLayout, TCSpeedView and
 * TCVolumeBrightnessProgressLayout types. bind resolves fifteen children by id and throws on the
 * first absent one. inflate is a thin wrapper that builds the tree and passes it to bind.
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

import com.meltetec.liteav.view.TCPointSeekBar;
import com.meltetec.liteav.view.TCSpeedView;
import com.meltetec.liteav.view.TCVideoProgressLayout;
import com.meltetec.liteav.view.TCVolumeBrightnessProgressLayout;
import com.luck.picture.lib.R;

public final class VideoPlayerControlsBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root given to bind, returned as a RelativeLayout by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout layoutBottomFull;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TCVideoProgressLayout progressLayout;

  @NonNull
  public final ImageView ivLockFull;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final TCPointSeekBar seekBar;

  @NonNull
  public final TCSpeedView speedBoostView;

  @NonNull
  public final TCVolumeBrightnessProgressLayout tcVolumeBrightnessProgressLayout;

  @NonNull
  public final RelativeLayout layoutTopFull;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView videoSpeed;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are positional and renamed on storage: back becomes backImage, bottomLayout becomes
   * layoutBottomFull, dragContainer becomes progressLayout, fullScreenLock becomes ivLockFull,
   * fullScreenShare becomes lockImage, more becomes ivPause, topLayout becomes layoutTopFull and
   * videoTitle becomes titleText.
   */
  private VideoPlayerControlsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomLayout, @NonNull TextView current,
      @NonNull TCVideoProgressLayout dragContainer,
      @NonNull ImageView fullScreenLock, @NonNull ImageView fullScreenShare,
      @NonNull ProgressBar loadingView, @NonNull ImageView more,
      @NonNull TCPointSeekBar seekBar, @NonNull TCSpeedView speedBoostView,
      @NonNull TCVolumeBrightnessProgressLayout tcVolumeBrightnessProgressLayout,
      @NonNull RelativeLayout topLayout, @NonNull TextView total, @NonNull TextView videoSpeed,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.backImage = back;
    this.layoutBottomFull = bottomLayout;
    this.currentTimeText = current;
    this.progressLayout = dragContainer;
    this.ivLockFull = fullScreenLock;
    this.lockImage = fullScreenShare;
    this.loading = loadingView;
    this.ivPause = more;
    this.seekBar = seekBar;
    this.speedBoostView = speedBoostView;
    this.tcVolumeBrightnessProgressLayout = tcVolumeBrightnessProgressLayout;
    this.layoutTopFull = topLayout;
    this.total = total;
    this.videoSpeed = videoSpeed;
    this.titleText = videoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the overlay root itself for bind; when attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(2131558956, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after any break it holds the id of the view that was
    // missing.
    missingId: {
      id = 2131362643;
      // Lookup order differs from constructor order: this first lookup is the eleventh view
      // argument, so the final constructor call must keep the constructor's order whatever the
      // order here.
      TCVolumeBrightnessProgressLayout tcVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) rootView.findViewById(id);
      if (tcVolumeBrightnessProgressLayout == null) {
        break missingId;
      }

      id = 2131362850;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = 2131362872;
      ImageView fullScreenLock = (ImageView) rootView.findViewById(id);
      if (fullScreenLock == null) {
        break missingId;
      }

      id = 2131362878;
      ImageView fullScreenShare = (ImageView) rootView.findViewById(id);
      if (fullScreenShare == null) {
        break missingId;
      }

      id = 2131362879;
      ImageView more = (ImageView) rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = 2131362923;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362970;
      RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // R here is the imported com.luck.picture.lib.R, so this is that library's loading id, not
      // the app's. The layout's progress bar must carry that id.
      id = R.id.loading;
      ProgressBar loadingView = (ProgressBar) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363636;
      // The layout must declare TCPointSeekBar, or a subclass, at this id; any other class throws
      // ClassCastException before the null check.
      TCPointSeekBar seekBar = (TCPointSeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131363945;
      TextView current = (TextView) rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = 2131363957;
      TextView total = (TextView) rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = 2131364007;
      TextView videoSpeed = (TextView) rootView.findViewById(id);
      if (videoSpeed == null) {
        break missingId;
      }

      id = 2131364122;
      TextView videoTitle = (TextView) rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      id = 2131364187;
      // The same casting rule holds for the TCVideoProgressLayout here and the TCSpeedView below.
      TCVideoProgressLayout dragContainer = (TCVideoProgressLayout) rootView.findViewById(id);
      if (dragContainer == null) {
        break missingId;
      }

      id = 2131364223;
      TCSpeedView speedBoostView = (TCSpeedView) rootView.findViewById(id);
      if (speedBoostView == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found; the root must be a RelativeLayout for
      // this cast.
      return new VideoPlayerControlsBinding((RelativeLayout) rootView, back, bottomLayout, current,
          dragContainer, fullScreenLock, fullScreenShare, loadingView,
          more, seekBar, speedBoostView, tcVolumeBrightnessProgressLayout, topLayout, total,
          videoSpeed, videoTitle);
    }
    // The message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
