/*
 * Wraps the fragment_host2 layout. inflate builds the tree and defers to bind, which finds each
 * child by id and only then creates the binding through the private constructor. The
 * FragmentContainerView field gives callers direct access to the view under fragment_container.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for R.layout.fragment_host2, whose top element must be a LinearLayout. All six child
 * views are required.
 */
public final class FragmentHostBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  /**
   * Found under R.id.host_layout, while the neighbouring imageThird comes from R.id.image_third
   * without the host_ prefix; field names and id names do not map one to one here.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView textTitle;

  private FragmentHostBinding2(@NonNull LinearLayout root, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ConstraintLayout layout,
      @NonNull ImageView imageThird, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView textTitle) {
    this.root = root;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.layout = layout;
    this.imageThird = imageThird;
    this.fragmentContainer = fragmentContainer;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params; the explicit addView below
    // keeps the returned view the inflated root even when attaching.
    View root = inflater.inflate(R.layout.fragment_host2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // If host_image_first and text_title were both missing, the exception would name
    // host_image_first, the first id checked.
    missingId: {
      id = R.id.host_image_first;
      ImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.host_image_second;
      ImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.host_layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.image_third;
      ImageView imageThird = rootView.findViewById(id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a tree with all six ids but a root of another
      // class fails here with a ClassCastException.
      return new FragmentHostBinding2((LinearLayout) rootView, imageFirst, imageSecond, layout,
          imageThird, fragmentContainer, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
