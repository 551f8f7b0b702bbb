/*
 * Binds the scroll_form layout, whose root is a NestedScrollView, and exposes a container
 * LinearLayout, a FrameLayout, a Button and a TextView. inflate and bind share one path, and bind
 * fails on the first of the four IDs that is not found.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.meltetec.study.R;

public final class ScrollFormBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * audioNoNetwork is filled from R.id.default_layout.
   */
  @NonNull
  public final FrameLayout audioNoNetwork;

  /**
   * confirmButton is filled from R.id.customButton.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView emptyText;

  private ScrollFormBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout containerLayout, @NonNull FrameLayout defaultLayout,
      @NonNull Button customButton, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.audioNoNetwork = defaultLayout;
    this.confirmButton = customButton;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the root either way; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order container_layout, default_layout, customButton, emptyText; if both
    // default_layout and emptyText are missing, only default_layout is reported.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.default_layout;
      FrameLayout defaultLayout = rootView.findViewById(id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.customButton;
      Button customButton = rootView.findViewById(id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed.
      return new ScrollFormBinding((NestedScrollView) rootView, containerLayout, defaultLayout,
          customButton, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
