/*
 * Binds the view_win_list layout: a ConstraintLayout root with image and text views, two inner
 * ConstraintLayouts, a RecyclerView, a LinearLayout and a nested card. Both inflate overloads
 * funnel into bind, which looks up twelve IDs in a fixed order. bind wraps the included card in
 * its own CircleAvatarCardBinding and throws a NullPointerException naming the first ID not found.
 * Callers read the found views through the final public fields; the class holds no other state.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView quoteTitleTv;

  /**
   * Nested binding over the view with ID mWinnerView; its inner views are reached through this
   * object.
   */
  @NonNull
  public final CircleAvatarCardBinding includeHeader;

  @NonNull
  public final ImageView mivScreenClose;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final TextView hotDiscussNumTv;

  @NonNull
  public final RecyclerView quoteImgRv;

  @NonNull
  public final LinearLayout tvEmpty;

  @NonNull
  public final TextView quoteContentTv;

  private RecyclerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivCircleAvatar,
      @NonNull ImageView ivDot, @NonNull TextView mTvTitle, @NonNull TextView mTvTitleSpan,
      @NonNull CircleAvatarCardBinding mWinnerView, @NonNull ImageView mivScreenClose,
      @NonNull ConstraintLayout mllFooter, @NonNull TextView mtvCount,
      @NonNull RecyclerView rvRecycler, @NonNull LinearLayout tvEmpty, @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.clContent = clContent;
    // Fields are named differently from the IDs: contentImage gets iv_circle_avatar, ivVideoCover
    // iv_dot, contentTv mTvTitle, quoteTitleTv mTvTitleSpan, layoutVideo mll_footer,
    // hotDiscussNumTv mtvCount, quoteImgRv rv_recycler and quoteContentTv tv_footer.
    this.contentImage = ivCircleAvatar;
    this.ivVideoCover = ivDot;
    this.contentTv = mTvTitle;
    this.quoteTitleTv = mTvTitleSpan;
    this.includeHeader = mWinnerView;
    this.mivScreenClose = mivScreenClose;
    this.layoutVideo = mllFooter;
    this.hotDiscussNumTv = mtvCount;
    this.quoteImgRv = rvRecycler;
    this.tvEmpty = tvEmpty;
    this.quoteContentTv = tvFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent used only for layout params. The manual addView that follows
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.view_win_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_circle_avatar;
      ImageView ivCircleAvatar = (ImageView) rootView.findViewById(id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = (ImageView) rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView mTvTitle = (TextView) rootView.findViewById(id);
      if (mTvTitle == null) {
        break missingId;
      }

      id = R.id.mTvTitleSpan;
      TextView mTvTitleSpan = (TextView) rootView.findViewById(id);
      if (mTvTitleSpan == null) {
        break missingId;
      }

      id = R.id.mWinnerView;
      // Kept as a plain View since only CircleAvatarCardBinding.bind consumes it; the null check
      // comes first, so an absent include is reported under mWinnerView.
      View mWinnerView = rootView.findViewById(id);
      if (mWinnerView == null) {
        break missingId;
      }
      CircleAvatarCardBinding mWinnerView_binding = CircleAvatarCardBinding.bind(mWinnerView);

      id = R.id.mivScreenClose;
      ImageView mivScreenClose = (ImageView) rootView.findViewById(id);
      if (mivScreenClose == null) {
        break missingId;
      }

      id = R.id.mll_footer;
      // mll_footer must be a ConstraintLayout here; a different type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout mllFooter = (ConstraintLayout) rootView.findViewById(id);
      if (mllFooter == null) {
        break missingId;
      }

      id = R.id.mtvCount;
      TextView mtvCount = (TextView) rootView.findViewById(id);
      if (mtvCount == null) {
        break missingId;
      }

      id = R.id.rv_recycler;
      // Only the RecyclerView itself is located; this method sets no adapter or layout manager on
      // it.
      RecyclerView rvRecycler = (RecyclerView) rootView.findViewById(id);
      if (rvRecycler == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      LinearLayout tvEmpty = (LinearLayout) rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = (TextView) rootView.findViewById(id);
      if (tvFooter == null) {
        break missingId;
      }

      // Built only after all twelve lookups succeed; casting the root here means a root that is
      // not a ConstraintLayout throws ClassCastException.
      return new RecyclerLayoutBinding((ConstraintLayout) rootView, clContent, ivCircleAvatar,
          ivDot, mTvTitle, mTvTitleSpan, mWinnerView_binding, mivScreenClose, mllFooter, mtvCount,
          rvRecycler, tvEmpty, tvFooter);
    }
    // id still holds the last ID tried; for example, it is tv_footer when only that view is
    // missing, so the message names exactly the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
