/*
 * Binds three required views, an empty-state text, a list and a title text, taken from the
 * fragment_interest_tag layout. Both inflate overloads inflate that layout and then pass the root
 * to bind. bind resolves the ids in order and creates the object only when all three exist.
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

public final class RecyclerListBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView emptyText;

  public final RecyclerView list;

  public final TextView titleText;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private RecyclerListBinding3(ConstraintLayout rootView, TextView emptyText, RecyclerView list,
      TextView titleText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.list = list;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerListBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerListBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The resource inflated is fragment_interest_tag, so changes to the views bound here belong in
    // that layout file. The inflater never attaches; addView does, and only on request.
    View root = inflater.inflate(R.layout.fragment_interest_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerListBinding3 bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is empty_text, list, title_text. If list and title_text are both missing, the message
    // names list.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires fragment_interest_tag's root to be a ConstraintLayout.
      return new RecyclerListBinding3((ConstraintLayout) rootView, emptyText, list, titleText);
    }
    // Builds the message from the failing id's resource name, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
