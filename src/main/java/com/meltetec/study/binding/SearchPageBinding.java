/*
 * Binds the search_page layout: a ConstraintLayout root holding sixteen children, among them two
 * EditTexts, two ConstraintLayout panels, a CardView, a loading view, a SmartRefreshLayout, two
 * list views and a TitleBar. inflate builds the tree from the layout resource and delegates to
 * bind, which finds every child by id in a fixed order. Only when every lookup succeeds does bind
 * call the private constructor, so a returned holder never has a null field. Several fields are
 * filled from ids with different names, and bind shows which id feeds each field. The first absent
 * child aborts the bind with a NullPointerException naming its resource.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.widget.MaxLimitRecyclerView;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Set from the ImageView with id cover_image.
   */
  public final ImageView btnSearchCancel;

  public final TextView titleText;

  public final ConstraintLayout leftPanel;

  public final ConstraintLayout rightPanel;

  public final EditText searchInput;

  public final EditText replyInput;

  /**
   * Set from the ImageView with id clear_button.
   */
  public final ImageView ivSearchIcon;

  public final View topDivider;

  /**
   * Set from the view with id bottom_divider. It is typed as a plain View, so any view class under
   * that id is accepted.
   */
  public final View llLayoutBottomEdit;

  public final CardView cardContainer;

  public final MLoadingView loadingView;

  public final SmartRefreshLayout refreshLayout;

  public final MaxLimitRecyclerView maxList;

  public final RecyclerView secondaryList;

  public final TitleBar titleBar;

  /**
   * Set from the TextView with id empty_text.
   */
  public final TextView tvShareTitle;

  private SearchPageBinding(ConstraintLayout rootView, ImageView coverImage, TextView titleText,
      ConstraintLayout leftPanel, ConstraintLayout rightPanel, EditText searchInput,
      EditText replyInput, ImageView clearButton, View topDivider, View bottomDivider,
      CardView cardContainer, MLoadingView loadingView, SmartRefreshLayout refreshLayout,
      MaxLimitRecyclerView maxList, RecyclerView secondaryList, TitleBar titleBar,
      TextView emptyText) {
    this.rootView = rootView;
    this.btnSearchCancel = coverImage;
    this.titleText = titleText;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.searchInput = searchInput;
    this.replyInput = replyInput;
    this.ivSearchIcon = clearButton;
    this.topDivider = topDivider;
    this.llLayoutBottomEdit = bottomDivider;
    this.cardContainer = cardContainer;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.maxList = maxList;
    this.secondaryList = secondaryList;
    this.titleBar = titleBar;
    this.tvShareTitle = emptyText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. addView attaches the root
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.search_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPageBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Sixteen lookups run in the order cover_image, search_title_text, left_panel, right_panel,
    // search_input, reply_input, clear_button, top_divider, bottom_divider, card_container,
    // loading_view, refresh_layout, max_list, secondary_list, title_bar, empty_text. The first one
    // that returns null breaks out with id left set to it.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.search_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.left_panel;
      ConstraintLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      ConstraintLayout rightPanel = rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.reply_input;
      EditText replyInput = rootView.findViewById(id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      // loading_view is also looked up by LoadingListBinding and TabListBinding. Each binding
      // searches only under its own root, so the shared id causes no clash across layouts.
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

      // The lookup result is assigned straight to the MaxLimitRecyclerView type. A view of another
      // class under max_list would fail with ClassCastException here, not with the missing-view
      // exception.
      id = R.id.max_list;
      MaxLimitRecyclerView maxList = rootView.findViewById(id);
      if (maxList == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = rootView.findViewById(id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. Arguments
      // follow the constructor's parameter order, which matches the lookup order above.
      return new SearchPageBinding((ConstraintLayout) rootView, coverImage, titleText, leftPanel,
          rightPanel, searchInput, replyInput, clearButton, topDivider, bottomDivider, cardContainer,
          loadingView, refreshLayout, maxList, secondaryList, titleBar, emptyText);
    }
    // Runs only after a break and reports the resource name of the first child that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
