/*
 * Binds the recycler_title layout: a RecyclerView, a title, a divider and a second text under a
 * ConstraintLayout root. Both inflate overloads go through bind. bind fetches the four children in
 * order and throws a NullPointerException naming the first one it cannot find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class RecyclerTitleBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Holds the view found under R.id.second_text.
   */
  public final TextView countText;

  public final View divider;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * The list view comes first here, as in bind, while the fields list countText first.
   */
  private RecyclerTitleBinding(ConstraintLayout root, RecyclerView recyclerView, TextView titleText,
      View divider, TextView countText) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.divider = divider;
    this.countText = countText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static RecyclerTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only for layout params; the addView below is the single place the root is
    // attached.
    View root = inflater.inflate(R.layout.recycler_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups are list_recycler_view, list_title_text, title_divider, then second_text, and the
   * first absent one ends the search.
   */
  public static RecyclerTitleBinding bind(View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.list_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The divider is typed as plain View, so any view type with this id is accepted.
      id = R.id.title_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the layout root is another
      // type.
      return new RecyclerTitleBinding((ConstraintLayout) rootView, recyclerView, titleText, divider,
          countText);
    }
    // With the title found but the divider absent, id is R.id.title_divider and the message shows
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
