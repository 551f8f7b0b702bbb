/*
 * Binds the scroll_content layout, a NestedScrollView root around a single LinearLayout content
 * container. inflate creates the tree, and bind checks for that one child before building the
 * binding.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.meltetec.study.R;

public final class ScrollContentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentContainer;

  private ScrollContentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the view passed to bind is the NestedScrollView root.
    View root = inflater.inflate(R.layout.scroll_content, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // With a single lookup, the failure is thrown inline, and the message has the same form as in
    // the other bindings.
    int id = R.id.contentContainer;
    LinearLayout contentContainer = rootView.findViewById(id);
    if (contentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a NestedScrollView fails this cast with ClassCastException.
    return new ScrollContentBinding((NestedScrollView) rootView, contentContainer);
  }
}
