/*
 * Gives typed access to a list page's RecyclerView and title bar. Callers either call inflate,
 * which creates the tree and binds it, or call bind on a tree inflated elsewhere; both paths end
 * in the same two lookups.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/**
 * Binds R.layout.activity_report_list: a RecyclerView and a TitleBar under a LinearLayout root, both
 * required.
 */
public final class RecyclerPageBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  private RecyclerPageBinding2(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    // titleBar is filled from R.id.titleView.
    this.titleBar = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding manually below means attachToParent true must come with a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding2 bind(@NonNull View rootView) {
    int id;
    // The recycler view is looked up before the title bar, so when both are missing the exception
    // names R.id.recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleBar titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new RecyclerPageBinding2((LinearLayout) rootView, recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
