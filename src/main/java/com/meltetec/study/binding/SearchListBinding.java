/*
 * Gives typed, non-null handles to six views of the activity_search_list layout, whose root must
 * be a ConstraintLayout. inflate builds the tree and then calls bind. bind finds each id in a
 * fixed order, throws naming the first missing one, and otherwise builds the binding. Two fields
 * are named unlike their ids, as the constructor shows.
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
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView footerText;

  /**
   * Holds the LinearLayout with id header_layout.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Holds the RecyclerView with id list_view.
   */
  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final MLoadingView loadingView;

  /**
   * Found under the id title_bar, the last id bind checks.
   */
  @NonNull
  public final TitleBar titleBar;

  private SearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView listView,
      @NonNull TextView emptyText, @NonNull MLoadingView loadingView,
      @NonNull TextView footerText, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.footerText = footerText;
    this.bottomLayout = headerLayout;
    this.contentRv = listView;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent and
    // keeps the layout root as the return value; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each break leaves id at the failing lookup; for example, if header_layout and list_view
    // exist but empty_text does not, the message names empty_text.
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs after all six lookups; a root of another type throws ClassCastException.
      return new SearchListBinding((ConstraintLayout) rootView, headerLayout, listView, emptyText,
          loadingView, footerText, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
