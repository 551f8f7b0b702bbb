/*
 * Gives typed, non-null handles to the refresh container, list and loading view of the
 * layout_refresh_list layout, whose root must be a ConstraintLayout. inflate builds the tree and
 * passes it to bind, which finds the three views by id and throws on the first one missing.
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

public final class RefreshListBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final MLoadingView loadingView;

  /**
   * Holds the view with id refresh_list_layout; listView holds refresh_list_view and loadingView
   * holds loading_view.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The refresh layout comes second among the parameters but is assigned last; the order of
   * assignment has no effect.
   */
  private RefreshListBinding3(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView listView,
      @NonNull MLoadingView loadingView) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingView = loadingView;
    this.smartRefreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding3 bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id tracks the current lookup, so a break reports exactly the view that was null; for
    // example, a missing refresh_list_view is reported even if loading_view is also absent.
    missingId: {
      id = R.id.refresh_list_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new RefreshListBinding3((ConstraintLayout) rootView, refreshLayout, listView,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
