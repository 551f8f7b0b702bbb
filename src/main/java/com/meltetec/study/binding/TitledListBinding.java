/*
 * Binds the titled_list layout: a ConstraintLayout root with a title TextView, a RecyclerView and
 * two more TextViews. inflate builds the tree from the layout resource and always ends in bind,
 * which looks up all four children by id before building an immutable holder. The first child that
 * cannot be found stops the bind with a NullPointerException naming its resource.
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

public final class TitledListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final RecyclerView listView;

  /**
   * Set from the TextView with id left_text.
   */
  public final TextView tvCount;

  public final TextView rightText;

  private TitledListBinding(ConstraintLayout rootView, TextView titleText, RecyclerView listView,
      TextView leftText, TextView rightText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.listView = listView;
    this.tvCount = leftText;
    this.rightText = rightText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TitledListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitledListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params for the inflated root. Attaching is done by addView
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.titled_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitledListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order list_title_text, titled_list_view, left_text, right_text. For
    // example, a layout missing only right_text gets past the first three checks and is reported
    // as right_text.
    missingId: {
      id = R.id.list_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titled_list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. leftText
      // fills the tvCount field.
      return new TitledListBinding((ConstraintLayout) rootView, titleText, listView, leftText,
          rightText);
    }
    // Reached only through a break. getResourceName converts the failing id into text so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
