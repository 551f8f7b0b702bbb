/*
 * Holds typed references to the views of the fragment_host layout: a FragmentContainerView, two
 * image views, a text view and a nested ConstraintLayout. The inflate methods build the view tree
 * and pass its root to bind. bind looks up the five children by id and throws if any is absent.
 * Otherwise it wraps them, together with the root, in a holder whose final fields never change.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class FragmentHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ImageView imageView2;

  /**
   * This is a separate ConstraintLayout from the root, found by its own id, layout_study_flow.
   */
  @NonNull
  public final ConstraintLayout layoutStudyFlow;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final ImageView vStack;

  private FragmentHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragment, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout layoutStudyFlow, @NonNull TextView tvFlow,
      @NonNull ImageView vStack) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.imageView2 = imageView2;
    this.layoutStudyFlow = layoutStudyFlow;
    this.tvFlow = tvFlow;
    this.vStack = vStack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no LayoutParams, so the code that later adds it must
    // provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that the fragment_host root, not the parent, is returned and
    // passed to bind. addView below attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_host, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The lookup order differs from the field order: image_view2 is checked first, so a tree
    // missing both image_view2 and layout_study_flow reports image_view2.
    missingId: {
      id = R.id.image_view2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.v_stack;
      ImageView vStack = rootView.findViewById(id);
      if (vStack == null) {
        break missingId;
      }

      id = R.id.fragment;
      FragmentContainerView fragment = rootView.findViewById(id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView tvFlow = rootView.findViewById(id);
      if (tvFlow == null) {
        break missingId;
      }

      id = R.id.layout_study_flow;
      ConstraintLayout layoutStudyFlow = rootView.findViewById(id);
      if (layoutStudyFlow == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentHostBinding((ConstraintLayout) rootView, fragment, imageView2,
          layoutStudyFlow, tvFlow, vStack);
    }
    // The message carries the id as package:type/entry, as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
