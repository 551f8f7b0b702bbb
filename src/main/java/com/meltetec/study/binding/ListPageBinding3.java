/*
 * Resolves ten views of the list_page_3 layout, including a loading view, a refresh layout
 * wrapping a list, an empty container and a title bar. Creation always goes through bind, whether
 * the root comes from one of the inflate overloads or from an existing view. bind checks the ids
 * in a fixed order and builds the object only when all exist, throwing a NullPointerException that
 * names the first missing id otherwise. The object keeps only these references and the root
 * returned by getRoot.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the list_page_3 layout (the questions page). All ten child views are required,
 * including the loading view, refresh layout and empty container.
 */
public final class ListPageBinding3 implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return that type in place of the plain View the
   * interface declares.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final TextView actionText;

  /**
   * Declared as plain View, so the divider id may sit on any view class.
   */
  public final View divider;

  public final FrameLayout emptyContainer;

  public final RecyclerView listView;

  public final MLoadingView loadingView;

  public final SmartRefreshLayout refreshLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TitleBar titleBar;

  /**
   * Parameter order matches the lookups in bind; the field assignments below use a different
   * order, but each field is set exactly once.
   */
  private ListPageBinding3(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
      TextView actionText, ConstraintLayout contentLayout, MLoadingView loadingView,
      SmartRefreshLayout refreshLayout, RecyclerView listView, FrameLayout emptyContainer,
      TitleBar titleBar, View divider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.actionText = actionText;
    this.divider = divider;
    this.emptyContainer = emptyContainer;
    this.listView = listView;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListPageBinding3 inflate(LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root and it stays detached.
    return inflate(inflater, null, false);
  }

  public static ListPageBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; with true it would return
    // the parent, and bind would search that instead.
    View root = inflater.inflate(R.layout.list_page_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListPageBinding3 bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in this order and stop at the first null. For example, if refresh_layout and
    // list_view are both missing, refresh_layout is named in the exception, because list_view is
    // never looked up.
    missingId: {
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The generic findViewById infers MLoadingView from the variable, so a view of another class
      // with this id fails with ClassCastException rather than the missing-view error. The same
      // holds for the SmartRefreshLayout and TitleBar lookups.
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ListPageBinding3((ConstraintLayout) rootView, titleText, subtitleText, actionText,
          contentLayout, loadingView, refreshLayout, listView, emptyContainer, titleBar, divider);
    }
    // id keeps the last id tried, which is the missing one; getResourceName renders it as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
