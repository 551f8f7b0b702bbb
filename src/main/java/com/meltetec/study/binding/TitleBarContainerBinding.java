/*
 * Binds the title_bar_container layout: a LinearLayout root holding a TitleBar and a nested
 * LinearLayout. inflate builds the tree and bind finds both children by id. If one is missing,
 * bind throws with the resource name of the first one absent; otherwise it returns a holder with
 * final references.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitleBarContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TitleBar vTitle;

  /**
   * The LinearLayout found under content_layout is stored as content, and the TitleBar found under
   * title_bar is stored as vTitle.
   */
  private TitleBarContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.content = container;
    this.vTitle = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that this layout's root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.title_bar_container, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarContainerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // title_bar is checked before content_layout, so if both are missing only title_bar is named.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TitleBarContainerBinding((LinearLayout) rootView, container, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
