/*
 * Holds typed references to the views of the card layout, so callers reach them without repeated
 * lookups. Either inflate method builds the view tree and hands its root to bind. bind finds six
 * required children by id and builds a holder whose fields are final. bind can also be called
 * directly on a tree inflated elsewhere, as long as its root is a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivOfficialIcon;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The three ImageView parameters are stored under other names, in the order bind passes them:
   * icon1 becomes ivAvatar, icon2 becomes ivOfficialIcon and icon3 becomes ivVipIcon.
   */
  private CardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.ivAvatar = icon1;
    this.ivOfficialIcon = icon2;
    this.ivVipIcon = icon3;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root produce no LayoutParams, so
    // whoever adds the view later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, because attaching here would return the parent
    // instead of the card root that bind expects. The parent is still used to build matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves the missing view's id for
    // the message below. For example, if both icon2 and tv_name are absent, only icon2 is
    // reported, because it is checked first.
    missingId: {
      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.icon_avator;
      ImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = rootView.findViewById(id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child was found.
      return new CardBinding((ConstraintLayout) rootView, detail, icon1, icon2, icon3, subtitle,
          title);
    }
    // getResourceName returns the full package:type/entry form of the id, and that is what the
    // message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
