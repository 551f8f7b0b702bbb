/*
 * Binds the views of the activity_coordinator_main layout: a CoordinatorLayout root holding an app
 * bar, toolbar, indicator, view pager, animation view and footer. Both inflate overloads delegate
 * to bind. bind checks fourteen child IDs in a fixed order and stops at the first that cannot be
 * found, reporting its resource name in a NullPointerException. The included header is wrapped in
 * its own PlayerItemBinding, so its inner views are reached through includedHeader rather than
 * directly. The resulting object only holds references and does no work of its own.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.NoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.meltetec.study.R;
import com.opensource.svgaplayer.SVGAImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class CoordinatorMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Nested binding for the included header; its views are reached through this object, and it is
   * created only after the include's own root view is found.
   */
  @NonNull
  public final PlayerItemBinding includedHeader;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final ConstraintLayout mhContentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final SVGAImageView animationView;

  @NonNull
  public final LinearLayout footerLayout;

  private CoordinatorMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView backImg,
      @NonNull ImageView favoriteImg, @NonNull ImageView focusImg,
      @NonNull PlayerItemBinding includHeaderView, @NonNull ImageView ivBack,
      @NonNull MagicIndicator mIvMagicIndicator, @NonNull ImageView mIvMore,
      @NonNull NoScrollViewPager mNoScrollViewPager,
      @NonNull ConstraintLayout mhContentLayout, @NonNull Toolbar mhToolbar,
      @NonNull ImageView shadowImg, @NonNull SVGAImageView surpriseView,
      @NonNull LinearLayout winnerBottomLayout) {
    this.rootView = rootView;
    this.appBar = appbarLayout;
    this.backImage = backImg;
    // Parameter names do not match the fields: searchImage takes the view with ID search_image,
    // avatarImage the one with ID focus_img, backgroundImage iv_back and shareImage share_image.
    this.searchImage = favoriteImg;
    this.avatarImage = focusImg;
    this.includedHeader = includHeaderView;
    this.backgroundImage = ivBack;
    this.tabIndicator = mIvMagicIndicator;
    this.moreImage = mIvMore;
    this.viewPager = mNoScrollViewPager;
    this.mhContentLayout = mhContentLayout;
    this.toolbar = mhToolbar;
    this.shareImage = shadowImg;
    this.animationView = surpriseView;
    this.footerLayout = winnerBottomLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, with attach false. The manual addView
    // that follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_coordinator_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = (ImageView) rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.search_image;
      ImageView favoriteImg = (ImageView) rootView.findViewById(id);
      if (favoriteImg == null) {
        break missingId;
      }

      id = R.id.focus_img;
      ImageView focusImg = (ImageView) rootView.findViewById(id);
      if (focusImg == null) {
        break missingId;
      }

      id = R.id.includ_headerView;
      // Fetched as a plain View because it is handed to PlayerItemBinding.bind rather than stored
      // directly; the null check still runs first, so a missing include is reported under its own
      // ID.
      View includHeaderView = rootView.findViewById(id);
      if (includHeaderView == null) {
        break missingId;
      }
      PlayerItemBinding binding_includHeaderView = PlayerItemBinding.bind(includHeaderView);

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mIv_magicIndicator;
      MagicIndicator mIvMagicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (mIvMagicIndicator == null) {
        break missingId;
      }

      id = R.id.mIv_more;
      ImageView mIvMore = (ImageView) rootView.findViewById(id);
      if (mIvMore == null) {
        break missingId;
      }

      id = R.id.mNoScrollViewPager;
      NoScrollViewPager mNoScrollViewPager = (NoScrollViewPager) rootView.findViewById(id);
      if (mNoScrollViewPager == null) {
        break missingId;
      }

      id = R.id.mh_content_layout;
      ConstraintLayout mhContentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mhContentLayout == null) {
        break missingId;
      }

      id = R.id.mh_toolbar;
      Toolbar mhToolbar = (Toolbar) rootView.findViewById(id);
      if (mhToolbar == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shadowImg = (ImageView) rootView.findViewById(id);
      if (shadowImg == null) {
        break missingId;
      }

      id = R.id.surprise_view;
      SVGAImageView surpriseView = (SVGAImageView) rootView.findViewById(id);
      if (surpriseView == null) {
        break missingId;
      }

      id = R.id.winner_bottom_layout;
      LinearLayout winnerBottomLayout = (LinearLayout) rootView.findViewById(id);
      if (winnerBottomLayout == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups, so a root that is not a CoordinatorLayout
      // fails with ClassCastException even when every child was found.
      return new CoordinatorMainBinding((CoordinatorLayout) rootView, appbarLayout, backImg,
          favoriteImg, focusImg, binding_includHeaderView, ivBack, mIvMagicIndicator, mIvMore,
          mNoScrollViewPager, mhContentLayout, mhToolbar, shadowImg, surpriseView,
          winnerBottomLayout);
    }
    // Reached only by a break. getResourceName turns the int ID into its qualified name, so a
    // missing back_img yields a message ending in id/back_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
