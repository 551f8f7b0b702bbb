/*
 * Binds the list_header layout to a holder of one RecyclerView and two TextViews. inflate builds
 * the tree from the layout resource and always ends in bind, which can also be called on a root
 * inflated elsewhere. Lookups run in a fixed order, and the first one that returns null aborts the
 * bind with a NullPointerException naming that id.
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

public final class ListHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView listView;

  public final TextView headerText;

  public final TextView footerText;

  private ListHeaderBinding(ConstraintLayout rootView, RecyclerView listView, TextView headerText,
      TextView footerText) {
    this.rootView = rootView;
    this.listView = listView;
    this.headerText = headerText;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can compute layout params. Attachment happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListHeaderBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order list_view, header_text, footer_text. If both text views were
    // missing, only header_text would be named, since the block stops at the first null.
    missingId: {
      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException here,
      // after all three lookups succeed.
      return new ListHeaderBinding((ConstraintLayout) rootView, listView, headerText, footerText);
    }
    // Converts the integer id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
