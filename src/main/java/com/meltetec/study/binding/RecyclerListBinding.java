/*
 * Gives typed access to the views of the item_recycler_list layout, which is rooted in a
 * ConstraintLayout: three TextViews and a RecyclerView. Both inflate overloads build the tree and
 * pass it to bind. bind looks up title_text, recycler_view, subtitle_text and action_text in that
 * order and hands them to the private constructor; the first missing id ends in a
 * NullPointerException that names it. rvItemQa is the field filled from recycler_view.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;

public final class RecyclerListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView rvItemQa;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull TextView subtitleText,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.rvItemQa = recyclerView;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params during inflation. Adding the root to it is done
    // below and fails with a NullPointerException if the parent is null while attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerListBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The view under recycler_view must be a RecyclerView or a subclass, or this assignment
      // throws ClassCastException.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Nothing here sets an adapter or layout
      // manager on the RecyclerView.
      return new RecyclerListBinding((ConstraintLayout) rootView, titleText, recyclerView,
          subtitleText, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
