/*
 * Binds a list screen made of a RecyclerView and the header and footer views around it, all of
 * which are required. inflate builds the view tree from the layout and hands it to bind. bind
 * looks up each view by ID and stops at the first one missing, throwing with its resource name.
 * Otherwise it builds the holder around the root ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;

/** Binding for activity_me_followers.xml */
public final class ListScreenBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImage;

  /**
   * The binding only exposes the list; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as plain View, so any widget type carrying this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  private ListScreenBinding2(@NonNull ConstraintLayout root, @NonNull ImageView iconImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull View divider,
      @NonNull TextView subtitleText, @NonNull TextView actionText) {
    this.root = root;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent, when given, only provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_me_followers, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    // Last ID tried; after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The generic result is cast to RecyclerView on assignment, so a view of another class with
      // this ID throws ClassCastException before the null check.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root element is one.
      return new ListScreenBinding2((ConstraintLayout) rootView, iconImage, recyclerView, titleText,
          divider, subtitleText, actionText);
    }
    // Example: if recycler_view is absent, the search stops at the second lookup and the message
    // names recycler_view, even when later IDs are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
