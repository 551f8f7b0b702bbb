/*
 * Binds the titled_container layout, a LinearLayout root holding a TitleBar and a FrameLayout
 * content area. inflate creates the tree and passes the root to bind. bind looks up titleBar and
 * then content, and throws a NullPointerException naming the first id absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitledContainerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes titleBar before content, matching bind's lookup order rather than the field order.
   */
  private TitledContainerBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitledContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.titled_container, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitledContainerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TitledContainerBinding((LinearLayout) rootView, titleBar, content);
    }
    // e.g. a layout without content gives a message ending in ":id/content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
