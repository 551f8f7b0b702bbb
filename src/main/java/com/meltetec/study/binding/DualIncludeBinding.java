/*
 * Wraps the dual_include layout in a typed holder: inflate builds the view tree from the layout
 * resource and always passes it to bind, which finds the two included sub-layouts by id and wraps
 * each in its own binding. The resulting object is immutable, and every field refers to views
 * inside the one tree returned by getRoot. bind fails at once, naming the resource of the first
 * child it cannot find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class DualIncludeBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Holds the binding built by ActivityListBinding.bind from the view with id header.
   */
  public final ActivityListBinding massHavePermission;

  /**
   * Holds the binding built by TitleBarPageBinding.bind from the view with id footer.
   */
  public final TitleBarPageBinding massNoPermission;

  private DualIncludeBinding(FrameLayout rootView, ActivityListBinding header,
      TitleBarPageBinding footer) {
    this.rootView = rootView;
    this.massHavePermission = header;
    this.massNoPermission = footer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DualIncludeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DualIncludeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params taken
    // from the parent without adding it. Attaching is then done by addView, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dual_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DualIncludeBinding bind(View rootView) {
    // Breaks out with the id of the first missing included view.
    int id;
    // Control leaves this labelled block without returning only through a break, and id still
    // names the view whose lookup returned null.
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      ActivityListBinding binding_header = ActivityListBinding.bind(header);

      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      TitleBarPageBinding binding_footer = TitleBarPageBinding.bind(footer);

      // The root must be a FrameLayout, or this cast throws ClassCastException even though both
      // includes were found.
      return new DualIncludeBinding((FrameLayout) rootView, binding_header, binding_footer);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a tree
    // with header but no footer is reported under footer's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
