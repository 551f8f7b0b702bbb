/*
 * Gives typed, non-null handles to the views of the fragment_home_coordinator layout, whose root
 * must be a CoordinatorLayout. inflate builds the tree and passes it to bind; bind can also be
 * called on a tree inflated elsewhere. bind checks each required id in a fixed order and throws on
 * the first one missing. For two included sub-layouts it stores nested bindings produced by
 * ProfileBinding.bind and AvatarItemBinding.bind instead of the raw views. All references are
 * final and set once in the private constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import de.hdodenhof.circleimageview.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class HomeCoordinatorBinding implements ViewBinding {
  /**
   * Same object as layoutFollowBottom; exposed through getRoot with the narrowed CoordinatorLayout
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Not a child view: bind stores the root CoordinatorLayout here, so this and getRoot return the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout layoutFollowBottom;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Found under empty_loading_view, while loadingView below comes from page_loading_view, so the
   * two MLoadingView fields refer to different views.
   */
  @NonNull
  public final MLoadingView emptyLoadingView;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final MagicIndicator tabIndicator;

  /**
   * A nested binding over the view with id shortcut_bar, not the view itself; its children are
   * reached through the ProfileBinding fields.
   */
  @NonNull
  public final ProfileBinding shortcutBar;

  /**
   * A nested binding over the view with id shortcut_panel, reached through the AvatarItemBinding
   * fields.
   */
  @NonNull
  public final AvatarItemBinding shortcutPanel;

  /**
   * Typed only as View, so callers need a cast to use any subclass methods.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter coordinator is the same object as rootView, because bind passes the root twice.
   */
  private HomeCoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CircleImageView avatar,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout tabContainer,
      @NonNull MLoadingView emptyLoadingView, @NonNull MLoadingView loadingView,
      @NonNull FrameLayout pageContainer, @NonNull MagicIndicator tabIndicator,
      @NonNull ProfileBinding shortcutBar, @NonNull AvatarItemBinding shortcutPanel,
      @NonNull View statusBar, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.avatar = avatar;
    this.layoutFollowBottom = coordinator;
    this.tabContainer = tabContainer;
    this.emptyLoadingView = emptyLoadingView;
    this.loadingView = loadingView;
    this.pageContainer = pageContainer;
    this.tabIndicator = tabIndicator;
    this.shortcutBar = shortcutBar;
    this.shortcutPanel = shortcutPanel;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and attaches it to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's layout params apply to the root
    // while the call still returns the layout's own root; attaching then happens by hand below.
    View root = inflater.inflate(R.layout.fragment_home_coordinator, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCoordinatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any null lookup breaks out with id left at the failing id; success leaves by return, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_loading_view;
      MLoadingView emptyLoadingView = rootView.findViewById(id);
      if (emptyLoadingView == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is taken as the coordinator without a lookup; a root of another type throws
      // ClassCastException here, after four lookups have passed and before the rest are checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.shortcut_bar;
      View shortcutBar = rootView.findViewById(id);
      if (shortcutBar == null) {
        break missingId;
      }
      // The sub-view is checked for null first and then handed to ProfileBinding.bind, whose
      // result takes the place of the view in the returned binding.
      ProfileBinding binding_shortcutBar = ProfileBinding.bind(shortcutBar);

      id = R.id.shortcut_panel;
      View shortcutPanel = rootView.findViewById(id);
      if (shortcutPanel == null) {
        break missingId;
      }
      // Same pattern for the shortcut_panel sub-view, wrapped by AvatarItemBinding.bind.
      AvatarItemBinding binding_shortcutPanel = AvatarItemBinding.bind(shortcutPanel);

      id = R.id.avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.page_loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.page_container;
      FrameLayout pageContainer = rootView.findViewById(id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeCoordinatorBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          avatar, coordinator, tabContainer, emptyLoadingView, loadingView, pageContainer,
          tabIndicator, binding_shortcutBar, binding_shortcutPanel, statusBar, toolbar, viewPager);
    }
    // id still holds the id of the first missing view; getResourceName converts it to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
