/*
 * Binds layout_recycler_title, a ConstraintLayout with a header text, a RecyclerView and a footer
 * text. inflate creates the tree and hands it to bind. bind resolves the three children by ID in
 * order and returns a holder only when every one is present; otherwise it throws naming the first
 * missing resource.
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

public final class RecyclerTitleBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * titleText is found under R.id.header_title.
   */
  public final TextView titleText;

  /**
   * recyclerView is found under R.id.content_recycler_view.
   */
  public final RecyclerView recyclerView;

  public final TextView footerText;

  private RecyclerTitleBinding2(ConstraintLayout rootView, TextView titleText,
      RecyclerView recyclerView, TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerTitleBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerTitleBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params; a true attachToParent adds the root afterwards and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_recycler_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerTitleBinding2 bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // A null lookup breaks with id still holding that ID; for example, when footer_text is absent,
    // R.id.footer_text's name is reported.
    missingId: {
      id = R.id.header_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new RecyclerTitleBinding2((ConstraintLayout) rootView, titleText, recyclerView,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
