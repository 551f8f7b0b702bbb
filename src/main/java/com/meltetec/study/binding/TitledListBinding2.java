/*
 * Binds a list screen layout with a ConstraintLayout root: a refresh container, a RecyclerView, a
 * loading view, an empty-state text and a title bar. The inflate overloads inflate the layout
 * named by an R.layout constant and pass its root to bind, which checks the five ids in order. It
 * then either returns the holder or throws a NullPointerException naming the first missing id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

      public final class TitledListBinding2 implements ViewBinding {
  private final ConstraintLayout root;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView recyclerView;

  public final MLoadingView loadingView;

  public final TextView emptyText;

  /**
   * Typed as TitleBar from the support widget package, so the view under its id must be that class
   * or a subclass of it.
   */
  public final TitleBar titleBar;

  private TitledListBinding2(ConstraintLayout root, SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView, MLoadingView loadingView, TextView emptyText, TitleBar titleBar) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.emptyText = emptyText;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static TitledListBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitledListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself; the parent, when given, only shapes its
    // layout parameters, and addView attaches it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitledListBinding2 bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole subtree, and the inferred cast means a view of the wrong
      // class under this id fails at the assignment.
      id = 2131362007;
      SmartRefreshLayout refreshLayout = rootView.findViewById(2131362007);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131362008;
      RecyclerView recyclerView = rootView.findViewById(2131362008);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363074;
      MLoadingView loadingView = rootView.findViewById(2131363074);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363912;
      TextView emptyText = rootView.findViewById(2131363912);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131364165;
      TitleBar titleBar = rootView.findViewById(2131364165);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new TitledListBinding2((ConstraintLayout) rootView, refreshLayout, recyclerView,
          loadingView, emptyText, titleBar);
    }
    // Reached only through a break; if refreshLayout and recyclerView are found but loadingView is
    // not, id holds the third value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
