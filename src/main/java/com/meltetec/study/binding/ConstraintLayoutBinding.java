/*
 * Binds the constraint_layout layout to typed fields: an image, a DeleteEditText search box and
 * two text views. inflate creates the view and hands it to bind. bind looks up each child by ID
 * and throws if any is missing, so a binding that is created never holds a null view.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

public final class ConstraintLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bound from R.id.imageViewF.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DeleteEditText searchEditText;

  /**
   * Bound from R.id.textViewR, not from an ID that matches the field name.
   */
  @NonNull
  public final TextView textViewA;

  /**
   * Bound from R.id.textViewO.
   */
  @NonNull
  public final TextView textViewB;

  private ConstraintLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull DeleteEditText searchEditText, @NonNull TextView textViewA,
      @NonNull TextView textViewB) {
    this.rootLayout = rootView;
    this.imageView = imageView;
    this.searchEditText = searchEditText;
    this.textViewA = textViewA;
    this.textViewB = textViewB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConstraintLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can give the root matching layout params, but attaching
    // is done by hand below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.constraint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs are checked in field order, and id keeps the one that failed, so the exception names
    // only the first missing view.
    missingId: {
      id = R.id.imageViewF;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      DeleteEditText searchEditText = (DeleteEditText) rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.textViewR;
      TextView textViewA = (TextView) rootView.findViewById(id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.textViewO;
      TextView textViewB = (TextView) rootView.findViewById(id);
      if (textViewB == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type fails with
      // ClassCastException.
      return new ConstraintLayoutBinding((ConstraintLayout) rootView, imageView, searchEditText,
          textViewA, textViewB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
