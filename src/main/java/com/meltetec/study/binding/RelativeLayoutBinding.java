/*
 * Binds the relative_layout layout: an image, a title text, a RecyclerView, and further text views
 * and RelativeLayouts, all exposed as final typed fields. bind looks up each child by ID, stops at
 * the first missing one and throws an error naming it. Otherwise it builds the binding around the
 * RelativeLayout root. Several fields carry names that differ from their IDs, so the ID list in
 * bind is the reference when editing the layout.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class RelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.textViewO. The constructor parameter for it is named textViewA.
   */
  @NonNull
  public final TextView saveTextView;

  /**
   * Bound from R.id.relativeLayoutH. The constructor parameter for it is named relativeLayoutA.
   */
  @NonNull
  public final RelativeLayout titleBarLayout;

  /**
   * Bound from R.id.textViewP.
   */
  @NonNull
  public final TextView textViewB;

  /**
   * Bound from R.id.relativeLayoutI.
   */
  @NonNull
  public final RelativeLayout relativeLayoutB;

  /**
   * Bound from R.id.textViewQ.
   */
  @NonNull
  public final TextView textViewC;

  private RelativeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull TextView textViewA,
      @NonNull RelativeLayout relativeLayoutA, @NonNull TextView textViewB,
      @NonNull RelativeLayout relativeLayoutB, @NonNull TextView textViewC) {
    this.rootLayout = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    // Parameters are renamed on the way in: textViewA becomes saveTextView, and relativeLayoutA
    // becomes titleBarLayout.
    this.saveTextView = textViewA;
    this.titleBarLayout = relativeLayoutA;
    this.textViewB = textViewB;
    this.relativeLayoutB = relativeLayoutB;
    this.textViewC = textViewC;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RelativeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.relative_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on a break it still holds the ID that was not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is looked up like any other child. This binding sets neither its adapter
      // nor its layout manager.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewO;
      TextView textViewA = (TextView) rootView.findViewById(id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.relativeLayoutH;
      RelativeLayout relativeLayoutA = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutA == null) {
        break missingId;
      }

      id = R.id.textViewP;
      TextView textViewB = (TextView) rootView.findViewById(id);
      if (textViewB == null) {
        break missingId;
      }

      id = R.id.relativeLayoutI;
      RelativeLayout relativeLayoutB = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutB == null) {
        break missingId;
      }

      id = R.id.textViewQ;
      TextView textViewC = (TextView) rootView.findViewById(id);
      if (textViewC == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if a view of another type is
      // passed in.
      return new RelativeLayoutBinding((RelativeLayout) rootView, imageView, titleText, recyclerView,
          textViewA, relativeLayoutA, textViewB, relativeLayoutB, textViewC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
