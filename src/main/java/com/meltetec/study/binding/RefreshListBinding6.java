/*
 * Binds the refresh_list layout under a ConstraintLayout root: ten required children made up of a
 * header layout, two title texts, a loading view, a SmartRefreshLayout, a RecyclerView, and an
 * empty-state layout with an image and two texts. inflate builds the tree and passes it to bind.
 * bind resolves each ID in declared order and either returns a fully populated binding or throws
 * naming the first missing ID. No view state is set here; callers drive visibility and content
 * through these fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding6 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * MLoadingView is the app's own widget; the view at R.id.loadingView must be that class, or the
   * typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * refreshView is the RecyclerView at R.id.refreshView, distinct from refreshLayout, which holds
   * the SmartRefreshLayout at R.id.refreshLayout.
   */
  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleLeft;

  /**
   * emptyLayout is typed ConstraintLayout like the root but is a separate child found by
   * R.id.empty_layout; getRoot returns the outer one.
   */
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyTips;

  private RefreshListBinding6(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull MLoadingView loadingView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView refreshView,
      @NonNull TextView title, @NonNull TextView titleLeft,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText, @NonNull TextView emptyTips) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.refreshView = refreshView;
    this.title = title;
    this.titleLeft = titleLeft;
    this.emptyLayout = emptyLayout;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyTips = emptyTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding6 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding6 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params at inflation; the addView below attaches the
    // root on request and so needs parent to be non-null.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding6 bind(@NonNull View rootView) {
    int id;
    // Breaking out with id still set lets the code after the block report which lookup failed; if
    // refreshView is absent, for example, headerLayout through refreshLayout were found and the
    // message names R.id.refreshView.
    missingId: {
      id = R.id.header_layout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshView;
      RecyclerView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLeft;
      TextView titleLeft = rootView.findViewById(id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_tips;
      TextView emptyTips = rootView.findViewById(id);
      if (emptyTips == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, and the ten child arguments must match the
      // constructor's order; several of them are TextViews, so a swap would not be caught at
      // compile time.
      return new RefreshListBinding6((ConstraintLayout) rootView, headerLayout, loadingView,
          refreshLayout, refreshView, title, titleLeft, emptyLayout, emptyImage, emptyText,
          emptyTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
