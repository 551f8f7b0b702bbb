/*
 * Binds a course-details layout with a FrameLayout root. It exposes a video player view, a title
 * bar, a tab indicator, a paging container, a loading view, and several tip and title texts. Both
 * inflate overloads use the activity_course_details layout and then call bind. bind resolves
 * thirteen children by id and either returns a binding that holds them all or throws, naming the
 * first one absent. Fields are final references to views in that single tree.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavan.support.widget.NoScrollViewPager;
import com.meltetec.study.R;
import com.meltetec.study.ui.live.controller.SmVideoPlayerView;
import com.meltetec.study.widget.MLoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LivePlayerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout courseConentLayout;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final LinearLayout videoTipsLayout;

  @NonNull
  public final TextView tipsBtnTv;

  @NonNull
  public final MLoadingView detailsLoadingView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView tipsContentTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tipsTitleTv;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final SmVideoPlayerView videoPlayer;

  /**
   * Arguments are positional and are renamed on storage: actCover becomes btnRight, actLabel
   * becomes tipsBtnTv, actNumber becomes tipsContentTv, actTime becomes titleTv, actTitle becomes
   * tipsTitleTv and actVisibleLayout becomes titleBar. Lookups in bind run in a different order
   * from this list, so only the final call must match it.
   */
  private LivePlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView actBg,
      @NonNull LinearLayout actBottomLayout, @NonNull ImageView actCover,
      @NonNull LinearLayout actExtraLayout, @NonNull TextView actLabel,
      @NonNull MLoadingView actLoadingView,
      @NonNull MagicIndicator actMagicIndicator, @NonNull TextView actNumber,
      @NonNull TextView actTime, @NonNull TextView actTitle, @NonNull NoScrollViewPager actViewPage,
      @NonNull RelativeLayout actVisibleLayout, @NonNull SmVideoPlayerView smVideoPlayerView) {
    this.rootView = rootView;
    this.backgroundImage = actBg;
    this.courseConentLayout = actBottomLayout;
    this.btnRight = actCover;
    this.videoTipsLayout = actExtraLayout;
    this.tipsBtnTv = actLabel;
    this.detailsLoadingView = actLoadingView;
    this.magicIndicator = actMagicIndicator;
    this.tipsContentTv = actNumber;
    this.titleTv = actTime;
    this.tipsTitleTv = actTitle;
    this.viewPager = actViewPage;
    this.titleBar = actVisibleLayout;
    this.videoPlayer = smVideoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root rather than the parent because attachToRoot is false; the
    // parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_course_details, parent, false);
    // Attaching by hand with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this labelled block leaves id naming the
    // view that was not found.
    missingId: {
      id = 2131362106;
      ImageView actBg = (ImageView) rootView.findViewById(id);
      if (actBg == null) {
        break missingId;
      }

      id = 2131362131;
      ImageView actCover = (ImageView) rootView.findViewById(id);
      if (actCover == null) {
        break missingId;
      }

      id = 2131362339;
      LinearLayout actBottomLayout = (LinearLayout) rootView.findViewById(id);
      if (actBottomLayout == null) {
        break missingId;
      }

      id = 2131362403;
      // The layout must declare MLoadingView here, NoScrollViewPager and SmVideoPlayerView below,
      // or subclasses of them, at these ids. A view of another class fails the cast with
      // ClassCastException.
      MLoadingView actLoadingView = (MLoadingView) rootView.findViewById(id);
      if (actLoadingView == null) {
        break missingId;
      }

      id = 2131363783;
      NoScrollViewPager actViewPage = (NoScrollViewPager) rootView.findViewById(id);
      if (actViewPage == null) {
        break missingId;
      }

      id = 2131363836;
      TextView actNumber = (TextView) rootView.findViewById(id);
      if (actNumber == null) {
        break missingId;
      }

      id = 2131363837;
      TextView actTime = (TextView) rootView.findViewById(id);
      if (actTime == null) {
        break missingId;
      }

      id = 2131363839;
      TextView actTitle = (TextView) rootView.findViewById(id);
      if (actTitle == null) {
        break missingId;
      }

      // title_bar comes from the app's R class and must be a RelativeLayout in the layout.
      id = R.id.title_bar;
      RelativeLayout actVisibleLayout = (RelativeLayout) rootView.findViewById(id);
      if (actVisibleLayout == null) {
        break missingId;
      }

      id = 2131363853;
      MagicIndicator actMagicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (actMagicIndicator == null) {
        break missingId;
      }

      id = 2131363855;
      TextView actLabel = (TextView) rootView.findViewById(id);
      if (actLabel == null) {
        break missingId;
      }

      id = 2131364185;
      SmVideoPlayerView smVideoPlayerView = (SmVideoPlayerView) rootView.findViewById(id);
      if (smVideoPlayerView == null) {
        break missingId;
      }

      id = 2131364190;
      LinearLayout actExtraLayout = (LinearLayout) rootView.findViewById(id);
      if (actExtraLayout == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; the root must also be a FrameLayout or this cast throws
      // ClassCastException.
      return new LivePlayerBinding((FrameLayout) rootView, actBg, actBottomLayout, actCover,
          actExtraLayout, actLabel, actLoadingView, actMagicIndicator, actNumber, actTime,
          actTitle, actViewPage, actVisibleLayout, smVideoPlayerView);
    }
    // The numeric id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
