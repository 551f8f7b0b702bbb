/*
 * Gives typed, non-null handles to the views of the item_drawer_pager layout, whose root must be a
 * DrawerLayout. Callers either call inflate, which builds the tree and hands it to bind, or call
 * bind directly on a tree inflated elsewhere. bind looks up every required view by id, stops at
 * the first one it cannot find and throws, so a returned binding has every field set. The instance
 * keeps no state beyond these final references, all set once in the private constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.meltetec.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DrawerPagerBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; callers reach it only through getRoot, whose return type is
   * narrowed to DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Holds the FrameLayout found under the id content_frame.
   */
  @NonNull
  public final FrameLayout videoLoading;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the ImageView found under the id empty_icon.
   */
  @NonNull
  public final ImageView closeIv;

  /**
   * Holds the ImageView found under the id menu_icon.
   */
  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Only bind calls this, after every lookup has succeeded; the parameters are named after the
   * layout ids and are stored in fields whose names differ, as the assignments below show.
   */
  private DrawerPagerBinding(@NonNull DrawerLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView menuIcon, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout contentFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView emptyIcon, @NonNull ViewPager2 pager, @NonNull ProgressBar progressBar,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.moreBtn = menuIcon;
    this.drawerLayout = drawerLayout;
    this.videoLoading = contentFrame;
    this.contentLayout = contentLayout;
    this.closeIv = emptyIcon;
    this.pager = pager;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is built but attached to nothing.
   */
  @NonNull
  public static DrawerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching, and the call then returns the layout's own root rather than parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.item_drawer_pager, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerPagerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block is left by return on success or by break on the first null lookup; for example, if
    // back_icon exists but menu_icon does not, id is still R.id.menu_icon when the break lands
    // below.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      // The root itself is the drawer, so it needs no lookup; a root that is not a DrawerLayout
      // throws ClassCastException here, before content_frame and the later ids are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new DrawerPagerBinding((DrawerLayout) rootView, backIcon, menuIcon, drawerLayout,
          contentFrame, contentLayout, emptyIcon, pager, progressBar, refreshLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
