/*
 * Gives typed access to the thirteen required child views of a ConstraintLayout-rooted layout,
 * among them a SmartRefreshLayout, two RecyclerViews and an MLoadingView. inflate builds the tree
 * and passes it to bind. bind looks each child up by id and throws on the first one missing;
 * otherwise it hands all thirteen to the private constructor, whose public final fields callers
 * use.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.widget.MLoadingView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meltetec.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding5 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeBtn;

  @NonNull
  public final ConstraintLayout qaContentLayout;

  @NonNull
  public final TextView collectionQuestionBtn;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final RoundedImageView courseIv;

  /**
   * This is one of two RecyclerView fields. It receives the view found by id 2131363421, while
   * secondList gets the one found by id 2131363416.
   */
  @NonNull
  public final RecyclerView qaRecommendRv;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final SmartRefreshLayout qaRefreshLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView wrongQuestionBtn;

  /**
   * Fields take arguments by position under other names, such as bottomText to changeBtn,
   * subtitleText to footerText, titleText to priceText and titleView to wrongQuestionBtn. Several
   * arguments share a type, so swapping two TextViews or the two RecyclerViews in bind still
   * compiles but crosses the fields.
   */
  private RefreshListBinding5(@NonNull ConstraintLayout rootView, @NonNull TextView bottomText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView countText,
      @NonNull RoundedImageView iconImage, @NonNull TextView subtitleText,
      @NonNull MLoadingView loadingView, @NonNull View indicatorView,
      @NonNull LinearLayout footerLayout, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView innerRecyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.changeBtn = bottomText;
    this.qaContentLayout = contentLayout;
    this.collectionQuestionBtn = countText;
    this.courseIv = iconImage;
    this.footerText = subtitleText;
    this.loadingView = loadingView;
    this.indicatorView = indicatorView;
    this.footerLayout = footerLayout;
    this.priceText = titleText;
    this.secondList = recyclerView;
    this.qaRefreshLayout = refreshLayout;
    this.qaRecommendRv = innerRecyclerView;
    this.wrongQuestionBtn = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding5 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a parent only lends layout params. The check below adds the view, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_make_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding5 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131362210;
      TextView bottomText = rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = 2131362215;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362295;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362350;
      RoundedImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362359;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362387;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131362997;
      // The result is declared as View, so any view class with this id is accepted; only a missing
      // view leads to the exception.
      View indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = 2131363412;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131363415;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363416;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363418;
      // A view with this id that is not a SmartRefreshLayout throws ClassCastException on
      // assignment instead of reaching the missing-view message.
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131363421;
      RecyclerView innerRecyclerView = rootView.findViewById(id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      id = 2131364334;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout fails for a root of another class, even when all
      // thirteen lookups succeed.
      return new RefreshListBinding5((ConstraintLayout) rootView, bottomText, contentLayout,
          countText, iconImage, subtitleText, loadingView, indicatorView, footerLayout, titleText,
          recyclerView, refreshLayout, innerRecyclerView, titleView);
    }
    // id holds the id of the failed lookup. If refreshLayout was absent, id is 2131363418, and
    // getResourceName supplies its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
