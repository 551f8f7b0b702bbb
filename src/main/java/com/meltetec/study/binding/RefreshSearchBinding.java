/*
 * Exposes a view inflated from R.layout.refresh_search. It holds a search EditText with close and
 * top images, a SmartRefreshLayout with list and grid RecyclerViews, and a loading view. inflate
 * goes through bind, which looks up eight children by id in order, stops at the first absent one
 * and throws with its resource name. The fields are final, so each keeps pointing at the same view
 * for the life of the binding.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshSearchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeImage;

  /**
   * Holds the ConstraintLayout found under R.id.refreshContainer; getRoot returns the layout root
   * instead.
   */
  public final ConstraintLayout container;

  public final RecyclerView gridView;

  public final SmartRefreshLayout refreshLayout;

  public final EditText searchEdit;

  public final MLoadingView loadingView;

  public final RecyclerView listView;

  public final ImageView topImage;

  /**
   * Parameters follow bind's lookup order. listView and gridView are both RecyclerView, so
   * swapping them at the call site compiles and silently exchanges the two lists.
   */
  private RefreshSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage,
      @NonNull EditText searchEdit, @NonNull ConstraintLayout container,
      @NonNull MLoadingView loadingView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView listView, @NonNull RecyclerView gridView,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.container = container;
    this.gridView = gridView;
    this.refreshLayout = refreshLayout;
    this.searchEdit = searchEdit;
    this.loadingView = loadingView;
    this.listView = listView;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout_ attributes resolve.
    // addView then attaches the view, and a null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.refresh_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, a layout whose searchEdit and topImage are both absent reports only
    // R.id.searchEdit, since lookups stop at the first miss.
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.refreshContainer;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.gridView;
      RecyclerView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new RefreshSearchBinding((ConstraintLayout) rootView, closeImage, searchEdit,
          container, loadingView, refreshLayout, listView, gridView, topImage);
    }
    // Reached only via a break, with id holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
