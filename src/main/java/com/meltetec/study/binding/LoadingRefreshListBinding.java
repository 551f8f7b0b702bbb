/*
 * Holds typed references for the loading_refresh_list layout: an MLoadingView, a RecyclerView and
 * a SmartRefreshLayout under a ConstraintLayout root. inflate builds the tree and bind looks up
 * each child by id. If a child is missing, bind throws a NullPointerException with that id's
 * resource name; otherwise it returns a holder whose references never change.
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

public final class LoadingRefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MLoadingView questionLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout questionRefreshLayout;

  /**
   * Parameters are renamed when stored: loading becomes questionLoading and refreshLayout becomes
   * questionRefreshLayout, while recycler becomes recyclerView.
   */
  private LoadingRefreshListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MLoadingView loading, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.questionLoading = loading;
    this.recyclerView = recycler;
    this.questionRefreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams; whoever adds it must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so that the returned view is the layout's root, which bind
    // casts, rather than the parent.
    View root = inflater.inflate(R.layout.loading_refresh_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingRefreshListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.loading;
      MLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The RecyclerView must carry the id recycler in this layout; without a view of that id,
      // bind throws here.
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new LoadingRefreshListBinding((ConstraintLayout) rootView, loading, recycler,
          refreshLayout);
    }
    // The message shows the id in package:type/entry form, as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
