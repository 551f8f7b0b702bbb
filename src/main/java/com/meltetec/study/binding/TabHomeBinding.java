/*
 * Wraps an inflated tab_home tree in typed references to eight children: a ViewPager2, a
 * MagicIndicator, a TitleBar, an MLoadingView, two ImageViews, a FrameLayout and a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which looks the children
 * up in a fixed order and throws naming the first id it cannot find. The root must be a
 * ConstraintLayout; the cast runs only after every lookup has passed.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ViewPager2 contentPager;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Unlike the other bindings here, each field keeps the name of its id, so the mapping is one to
   * one.
   */
  private TabHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannerImage,
      @NonNull ViewPager2 contentPager, @NonNull MagicIndicator tabIndicator,
      @NonNull ConstraintLayout headerContainer, @NonNull FrameLayout frameContainer,
      @NonNull MLoadingView loadingView, @NonNull ImageView logoImage,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.contentPager = contentPager;
    this.tabIndicator = tabIndicator;
    this.headerContainer = headerContainer;
    this.frameContainer = frameContainer;
    this.loadingView = loadingView;
    this.logoImage = logoImage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the tab_home root; attaching, if asked,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TabHomeBinding.bind(root);
  }

  @NonNull
  public static TabHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.content_pager;
      ViewPager2 contentPager = rootView.findViewById(id);
      if (contentPager == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // bannerImage and logoImage are both ImageViews and headerContainer shares the root's type,
      // so argument positions must match the constructor's.
      return new TabHomeBinding((ConstraintLayout) rootView, bannerImage, contentPager,
          tabIndicator, headerContainer, frameContainer, loadingView, logoImage, titleBar);
    }
    // If, say, tab_indicator is missing, id still holds R.id.tab_indicator and its name is put in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
