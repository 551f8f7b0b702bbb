/*
 * Wraps an inflated list_page_2 tree in typed references to ten children: a TitleBar, a
 * SmartRefreshLayout, a RecyclerView, an MLoadingView, a ConstraintLayout, an ImageView and four
 * TextViews. inflate builds the tree and passes its root to bind, which looks each child up in a
 * fixed order and throws naming the first id it cannot find. The root must itself be a
 * ConstraintLayout, which the cast checks only once every lookup has succeeded.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ListPageBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNotice;

  @NonNull
  public final ConstraintLayout layoutDeleteBottom;

  @NonNull
  public final TextView btnManage;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvDraftCount;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Several fields take names unlike their ids: tag_text becomes tvDraftCount, cover_image
   * btnNotice, empty_layout layoutDeleteBottom, refresh_layout smartRefreshLayout and footer_text
   * btnManage, while list_title_text and list_subtitle_text become titleText and subtitleText.
   */
  private ListPageBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView tagText, @NonNull ImageView coverImage,
      @NonNull ConstraintLayout emptyLayout, @NonNull MLoadingView loadingView,
      @NonNull RecyclerView listRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tvDraftCount = tagText;
    this.btnNotice = coverImage;
    this.layoutDeleteBottom = emptyLayout;
    this.loadingView = loadingView;
    this.listRecyclerView = listRecyclerView;
    this.smartRefreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.btnManage = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so the inflater returns the list_page_2 root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.list_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ListPageBinding2.bind(root);
  }

  @NonNull
  public static ListPageBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.list_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.list_subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.list_recyclerView;
      RecyclerView listRecyclerView = rootView.findViewById(id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // titleText, subtitleText and tagText are adjacent TextViews, so reordering these arguments
      // would still compile but put views in the wrong fields.
      return new ListPageBinding2((ConstraintLayout) rootView, titleText, subtitleText, tagText,
          coverImage, emptyLayout, loadingView, listRecyclerView, refreshLayout, titleBar,
          footerText);
    }
    // If only refresh_layout is absent, id still holds R.id.refresh_layout from its assignment,
    // and that resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
