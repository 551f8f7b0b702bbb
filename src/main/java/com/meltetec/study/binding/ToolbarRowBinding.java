/*
 * Inflates R.layout.toolbar_row straight into a required parent and binds its four views by
 * searching that parent. As a result, the binding's root is the parent itself rather than a view
 * created by the layout.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ToolbarRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * rootView is a plain View, with no cast, because bind receives whatever container the row was
   * inflated into.
   */
  private ToolbarRowBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before inflation, with a NullPointerException whose message is
    // parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, LayoutInflater adds the inflated views to parent
    // and returns parent.
    inflater.inflate(R.layout.toolbar_row, parent);
    // Binding searches all of parent. If parent already holds a view with one of these IDs, such
    // as an earlier row, findViewById returns the first match in depth-first order, which may be
    // the old row's view.
    return bind(parent);
  }

  @NonNull
  public static ToolbarRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.row_title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.row_subtitle_view;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.row_footer_layout;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      return new ToolbarRowBinding(rootView, backButton, titleView, subtitleView, footerLayout);
    }
    // id holds the first of the four IDs that was not found, in bind's order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
