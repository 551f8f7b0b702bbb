/*
 * Binds R.layout.search_page_3, a screen with an input EditText, clear, back and cancel controls,
 * a results RecyclerView and several status and hint TextViews. Callers get an instance from an
 * inflate overload, which inflates the layout and hands the root to bind, or they call bind
 * directly on a view they already hold. bind checks fourteen ids in a set order and throws a
 * NullPointerException naming the first absent one. A binding is therefore returned only when all
 * fourteen views are present.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Holds the views of R.layout.search_page_3. They are looked up once in bind() and never change
 * after the private constructor sets them.
 */
public final class SearchPageBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView cancelText;

  /**
   * Holds the ConstraintLayout found under R.id.searchContainer, looked up like any other child.
   */
  public final ConstraintLayout container;

  public final TextView countText;

  public final TextView emptyText;

  public final ImageView backImage;

  public final ImageView clearImage;

  public final EditText inputEdit;

  public final TextView hintText;

  public final TextView footerText;

  /**
   * Holds the RecyclerView found under R.id.searchRecyclerView.
   */
  public final RecyclerView recyclerView;

  public final TextView sortText;

  public final TextView titleText;

  public final TextView moreText;

  public final TextView filterText;

  /**
   * Parameters follow bind's lookup order rather than field order. Nine of them are TextView, so a
   * misordered argument compiles and binds the wrong text view to a field.
   */
  private SearchPageBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView cancelText,
      @NonNull ImageView backImage, @NonNull TextView countText,
      @NonNull RecyclerView recyclerView, @NonNull ImageView clearImage,
      @NonNull TextView emptyText, @NonNull TextView hintText, @NonNull TextView footerText,
      @NonNull TextView sortText, @NonNull TextView titleText, @NonNull TextView moreText,
      @NonNull EditText inputEdit, @NonNull ConstraintLayout container,
      @NonNull TextView filterText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.container = container;
    this.countText = countText;
    this.emptyText = emptyText;
    this.backImage = backImage;
    this.clearImage = clearImage;
    this.inputEdit = inputEdit;
    this.hintText = hintText;
    this.footerText = footerText;
    this.recyclerView = recyclerView;
    this.sortText = sortText;
    this.titleText = titleText;
    this.moreText = moreText;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated layout root, not the container field.
    return rootView;
  }

  @NonNull
  public static SearchPageBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attach; the root's layout_
    // attributes then have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only supplies layout params. Attaching happens in addView below,
    // which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.search_page_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // When several views are absent the message names only the earliest in this order; for
    // example, missing hintText and filterText reports R.id.hintText.
    missingId: {
      id = R.id.cancelText;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.clearImage;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.sortText;
      TextView sortText = rootView.findViewById(id);
      if (sortText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.moreText;
      TextView moreText = rootView.findViewById(id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.inputEdit;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.filterText;
      TextView filterText = rootView.findViewById(id);
      if (filterText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root of search_page_3 is not a
      // ConstraintLayout; this is reached only after all fourteen lookups succeed.
      return new SearchPageBinding3((ConstraintLayout) rootView, cancelText, backImage, countText,
          recyclerView, clearImage, emptyText, hintText, footerText, sortText, titleText, moreText,
          inputEdit, container, filterText);
    }
    // getResourceName turns the int id into its "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
