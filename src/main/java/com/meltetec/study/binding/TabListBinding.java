/*
 * Binds the tab_list layout: a ConstraintLayout root with a RadioGroup and two RadioButtons, a
 * SmartRefreshLayout around a RecyclerView, a loading view, empty-state views and a footer layout.
 * inflate builds the tree from the layout resource and hands it to bind, which resolves eleven
 * children by id in a fixed order before creating the immutable holder. Some fields take names
 * that differ from their ids, so the ids in bind show which view each field holds. Any missing
 * child ends the bind with a NullPointerException naming its resource.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class TabListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RadioGroup tabGroup;

  /**
   * Set from the SmartRefreshLayout with id tab_refresh_layout.
   */
  public final SmartRefreshLayout connectionsLayout;

  public final RecyclerView listView;

  /**
   * Set from the RadioButton with id first_tab.
   */
  public final RadioButton firstTab;

  public final RadioButton secondTab;

  public final MLoadingView loadingView;

  public final TextView emptyText;

  public final ImageView emptyIcon;

  public final TextView retryText;

  /**
   * Set from the ConstraintLayout with id footer_layout.
   */
  public final ConstraintLayout openLocationLayout;

  public final TextView footerText;

  private TabListBinding(ConstraintLayout rootView, RadioGroup tabGroup,
      SmartRefreshLayout refreshLayout, RecyclerView listView, RadioButton firstTab,
      RadioButton secondTab, MLoadingView loadingView, TextView emptyText, ImageView emptyIcon,
      TextView retryText, ConstraintLayout footerLayout, TextView footerText) {
    this.rootView = rootView;
    this.tabGroup = tabGroup;
    this.connectionsLayout = refreshLayout;
    this.listView = listView;
    this.firstTab = firstTab;
    this.secondTab = secondTab;
    this.loadingView = loadingView;
    this.emptyText = emptyText;
    this.emptyIcon = emptyIcon;
    this.retryText = retryText;
    this.openLocationLayout = footerLayout;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TabListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly. The parent only supplies layout params, and addView
    // attaches the root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order tab_group, tab_refresh_layout, tab_list_view, first_tab,
    // second_tab, loading_view, tab_empty_text, empty_icon, retry_text, footer_layout,
    // tab_footer_text. A null result stops the search at that id.
    missingId: {
      id = R.id.tab_group;
      RadioGroup tabGroup = rootView.findViewById(id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The buttons are looked up from the root, not from tabGroup. findViewById searches the
      // whole subtree, so they are found wherever they sit in the layout.
      id = R.id.first_tab;
      RadioButton firstTab = rootView.findViewById(id);
      if (firstTab == null) {
        break missingId;
      }

      id = R.id.second_tab;
      RadioButton secondTab = rootView.findViewById(id);
      if (secondTab == null) {
        break missingId;
      }

      // Uses the same loading_view id as other layouts. The search is confined to this root, so
      // only the view in this tree is returned.
      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tab_empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.retry_text;
      TextView retryText = rootView.findViewById(id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.tab_footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. refreshLayout
      // fills the connectionsLayout field and footerLayout fills openLocationLayout.
      return new TabListBinding((ConstraintLayout) rootView, tabGroup, refreshLayout, listView,
          firstTab, secondTab, loadingView, emptyText, emptyIcon, retryText, footerLayout,
          footerText);
    }
    // Runs only after a break. id holds the first id whose lookup returned null, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
