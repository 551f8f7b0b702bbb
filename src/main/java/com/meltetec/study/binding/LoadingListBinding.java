/*
 * Binds the loading_list layout, whose root is a FrameLayout holding a loading view, a
 * RecyclerView and a SmartRefreshLayout. inflate creates the tree and hands it to bind, which
 * resolves each child by id before building the immutable holder. If any id is absent under the
 * root, no holder is built and a NullPointerException names that id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class LoadingListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final MLoadingView loadingView;

  /**
   * Found under id loading_list_view.
   */
  public final RecyclerView listView;

  /**
   * Found under id loading_refresh_layout.
   */
  public final SmartRefreshLayout refreshLayout;

  private LoadingListBinding(FrameLayout rootView, MLoadingView loadingView, RecyclerView listView,
      SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LoadingListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows the parent's layout params.
    // Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.loading_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The three ids are checked in the order loading_view, loading_list_view,
    // loading_refresh_layout. The first null breaks out with id set to that child's id.
    missingId: {
      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loading_list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LoadingListBinding((FrameLayout) rootView, loadingView, listView, refreshLayout);
    }
    // Runs only after a break and turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
