/*
 * Binds the refresh_page layout, a LinearLayout root that holds a SmartRefreshLayout and a
 * FrameLayout content area. inflate creates the tree and passes the root to bind. bind looks up
 * refreshLayout and then contentFrame, and throws naming the first id absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetec.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshPageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The constructor takes refreshLayout before contentFrame, which matches bind's lookup order and
   * not the field order.
   */
  private RefreshPageBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.refresh_page, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshPageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new RefreshPageBinding((LinearLayout) rootView, refreshLayout, contentFrame);
    }
    // e.g. a missing contentFrame gives a message ending in ":id/contentFrame".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
