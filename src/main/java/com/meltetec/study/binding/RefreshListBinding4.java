/*
 * Binds a screen with a loading view, a RecyclerView, a SmartRefreshLayout and an included section
 * that is bound as its own ItemDetailBinding. bind finds the three direct views by ID, then finds
 * the included root and hands it to ItemDetailBinding.bind. It stores that nested binding rather
 * than the raw view. A missing ID among the four stops the search and is named in the exception.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding for item_card2.xml */
public final class RefreshListBinding4 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout qaRefreshLayout;

  /**
   * Nested binding for the included section, not a view; its own fields reach the views inside.
   */
  @NonNull
  public final ItemDetailBinding qaTabHeader;

  /**
   * footerItem is already a binding at this point; it is stored as qaTabHeader.
   */
  private RefreshListBinding4(@NonNull ConstraintLayout root, @NonNull MLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ItemDetailBinding footerItem) {
    this.root = root;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.qaRefreshLayout = refreshLayout;
    this.qaTabHeader = footerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_card2, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding4 bind(@NonNull View rootView) {
    // After a break, names the view that was not found.
    int id;
    missingId: {
      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.footer_item;
      // Found first as a plain View, so a null result is reported under footer_item's ID before
      // any nested binding is attempted.
      View footerItem = rootView.findViewById(id);
      if (footerItem == null) {
        break missingId;
      }
      // The lookups for the included section's views are done by ItemDetailBinding.bind, on the
      // included view rather than on rootView.
      ItemDetailBinding binding_footerItem = ItemDetailBinding.bind(footerItem);

      // The cast assumes the layout's root is a ConstraintLayout.
      return new RefreshListBinding4((ConstraintLayout) rootView, loadingView, recyclerView,
          refreshLayout, binding_footerItem);
    }
    // Example: if refresh_layout is absent, id equals R.id.refresh_layout here, and footer_item is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
