/*
 * Holds the views of layout_loading_list under a FrameLayout root: a loading view, a
 * SmartRefreshLayout, a RecyclerView and an empty-state FrameLayout. inflate builds the tree and
 * bind validates it. bind finds the four children by ID in a fixed order and throws naming the
 * first missing one, so a returned holder never has a null field.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LoadingListBinding2 implements ViewBinding {
  private final FrameLayout rootView;

  public final MLoadingView loadingView;

  /**
   * recomRefreshLayout holds the view found under R.id.refresh_layout.
   */
  public final SmartRefreshLayout recomRefreshLayout;

  /**
   * recommendRv holds the view found under R.id.recycler_view.
   */
  public final RecyclerView recommendRv;

  public final FrameLayout emptyContainer;

  private LoadingListBinding2(FrameLayout rootView, MLoadingView loadingView,
      SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
      FrameLayout emptyContainer) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recomRefreshLayout = refreshLayout;
    this.recommendRv = recyclerView;
    this.emptyContainer = emptyContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LoadingListBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only for layout params; a true
    // attachToParent then adds the root itself and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_loading_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingListBinding2 bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // Every failed lookup breaks with id left at that lookup; for example, a layout without
    // recycler_view reports that ID and never checks empty_container.
    missingId: {
      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      return new LoadingListBinding2((FrameLayout) rootView, loadingView, refreshLayout,
          recyclerView, emptyContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
