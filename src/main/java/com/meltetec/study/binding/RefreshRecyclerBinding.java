/*
 * Wraps a layout that combines a title, a subtitle, a pull-to-refresh container, a RecyclerView
 * and a loading view into a holder with typed references. The inflate overloads inflate the layout
 * named by an R.layout constant and then call bind, which can also be used on an already inflated
 * view. bind resolves the six children in order and either builds the holder or throws a
 * NullPointerException naming the first missing id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshRecyclerBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView titleText;

  public final TextView subtitleText;

  public final RelativeLayout courseBmLayout;

  public final SmartRefreshLayout courseGroupRefresh;

  public final RecyclerView recyclerView;

  public final MLoadingView loadingView;

  /**
   * The parameter container fills courseBmLayout and refreshLayout fills courseGroupRefresh; the
   * other arguments go to fields of the same name.
   */
  private RefreshRecyclerBinding(ConstraintLayout root, TextView titleText, TextView subtitleText,
      RelativeLayout container, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
      MLoadingView loadingView) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.courseBmLayout = container;
    this.courseGroupRefresh = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static RefreshRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RefreshRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the generated layout constant. attachToRoot false returns the layout root for bind, and
    // the manual addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any already inflated hierarchy works if its root is a ConstraintLayout and it contains all six
   * ids below.
   */
  public static RefreshRecyclerBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches the root's whole subtree; a view of another class under an id fails
      // at the assignment with a ClassCastException rather than reading as missing.
      id = 2131362010;
      TextView titleText = rootView.findViewById(2131362010);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362011;
      TextView subtitleText = rootView.findViewById(2131362011);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362338;
      RelativeLayout container = rootView.findViewById(2131362338);
      if (container == null) {
        break missingId;
      }

      id = 2131362346;
      SmartRefreshLayout refreshLayout = rootView.findViewById(2131362346);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131362347;
      RecyclerView recyclerView = rootView.findViewById(2131362347);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363074;
      MLoadingView loadingView = rootView.findViewById(2131363074);
      if (loadingView == null) {
        break missingId;
      }

      // The root cast happens only here, so a root of another class fails after all six children
      // were found.
      return new RefreshRecyclerBinding((ConstraintLayout) rootView, titleText, subtitleText,
          container, refreshLayout, recyclerView, loadingView);
    }
    // id holds the value set just before the failed lookup; if the two texts and container are
    // found but refreshLayout is not, the fourth id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
