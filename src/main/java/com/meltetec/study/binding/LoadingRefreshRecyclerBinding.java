/*
 * Holds typed references for the loading_refresh_recycler layout: an MLoadingView, a RecyclerView
 * and a SmartRefreshLayout inside a ConstraintLayout root. The inflate methods create the tree and
 * pass its root to bind. bind resolves the three children by id, throws naming the first missing
 * one, and otherwise builds a holder with final references.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LoadingRefreshRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Parameters are stored under longer names: loading becomes loadingView, recycler becomes
   * recyclerView and refreshLayout becomes smartRefreshLayout.
   */
  private LoadingRefreshRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MLoadingView loading, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingView = loading;
    this.recyclerView = recycler;
    this.smartRefreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes build no LayoutParams until the view
    // is added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the recycler layout's own root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.loading_refresh_recycler, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingRefreshRecyclerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.loading;
      MLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // In this layout the list is found under recycler_view; bind throws if no view has that id.
      id = R.id.recycler_view;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LoadingRefreshRecyclerBinding((ConstraintLayout) rootView, loading, recycler,
          refreshLayout);
    }
    // The id is converted to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
