/*
 * Binds the refresh_list layout: a ConstraintLayout root holding a loading view, a RecyclerView
 * and a SmartRefreshLayout. inflate produces the tree and hands it to bind, which resolves the
 * three ids in order and builds the binding only if all of them are present.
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

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Filled from the constructor parameter refreshLayout, which bind looks up under
   * R.id.refresh_layout; the field name differs from the id name.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private RefreshListBinding(@NonNull ConstraintLayout root, @NonNull MLoadingView loadingView,
      @NonNull RecyclerView recyclerList, @NonNull SmartRefreshLayout refreshLayout) {
    this.root = root;
    this.loadingView = loadingView;
    this.recyclerList = recyclerList;
    this.smartRefreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root; any requested attachment goes
    // through addView so the value passed to bind stays that root.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = rootView.findViewById(id);
      if (recyclerList == null) {
        break missingId;
      }

      // Checked last, so when this id and recycler_list are both missing, the message names
      // recycler_list.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the three lookups succeed; a root of another class
      // throws a ClassCastException here.
      return new RefreshListBinding((ConstraintLayout) rootView, loadingView, recyclerList,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
