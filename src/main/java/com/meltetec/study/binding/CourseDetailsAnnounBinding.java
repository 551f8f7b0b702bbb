/*
 * Wraps the course_details_announ layout, whose root is a FrameLayout, and exposes a loading view,
 * a SmartRefreshLayout and a RecyclerView. Instances come from inflate, which inflates the layout
 * and calls bind, or from bind on an existing root. bind checks loading_view, refresh_layout and
 * recycler_view in that order and throws on the first one that is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CourseDetailsAnnounBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view with ID loading_view.
   */
  @NonNull
  public final MLoadingView announLoading;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private CourseDetailsAnnounBinding(@NonNull FrameLayout rootView,
      @NonNull MLoadingView loadingView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.announLoading = loadingView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseDetailsAnnounBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseDetailsAnnounBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the FrameLayout root that bind casts. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.course_details_announ, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseDetailsAnnounBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view;
      MLoadingView loadingView = (MLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind is given a root of another type.
      return new CourseDetailsAnnounBinding((FrameLayout) rootView, loadingView, refreshLayout,
          recyclerView);
    }
    // For example, if refresh_layout is absent, id is R.id.refresh_layout here and the
    // recycler_view lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
