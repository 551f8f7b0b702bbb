/*
 * Binds the profile_card layout: a ConstraintLayout root with twelve children of mixed types,
 * including a nested ConstraintLayout and a RecyclerView. inflate builds the tree from the layout
 * resource and always ends in bind, which resolves each child by id in a fixed order and only then
 * calls the private constructor. Several public fields carry names that differ from the ids they
 * are filled from, so the lookup ids in bind are the way to tell which view a field holds. A
 * missing child aborts the bind with a NullPointerException naming that resource.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ProfileCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Set from the view with id divider. It is typed as a plain View, so no cast is applied.
   */
  public final View bottomLineView;

  /**
   * Set from the TextView with id title_text.
   */
  public final TextView titleTv;

  /**
   * Set from the TextView with id subtitle_text.
   */
  public final TextView contentTv;

  /**
   * Set from the ConstraintLayout with id content_layout, a child of the root rather than the root
   * itself.
   */
  public final ConstraintLayout discussLayout;

  public final TextView timeText;

  public final TextView countText;

  /**
   * Set from the RecyclerView with id recycler_view.
   */
  public final RecyclerView imgRv;

  public final View emptyView;

  public final ImageView avatarImage;

  public final TextView nameText;

  /**
   * Set from the ImageView with id badge_image.
   */
  public final ImageView qaReplayImage;

  public final TextView statusText;

  private ProfileCardBinding(ConstraintLayout rootView, View divider, TextView titleText,
      TextView subtitleText, ConstraintLayout contentLayout, TextView timeText, TextView countText,
      RecyclerView recyclerView, View emptyView, ImageView avatarImage, TextView nameText,
      ImageView badgeImage, TextView statusText) {
    this.rootView = rootView;
    this.bottomLineView = divider;
    this.titleTv = titleText;
    this.contentTv = subtitleText;
    this.discussLayout = contentLayout;
    this.timeText = timeText;
    this.countText = countText;
    this.imgRv = recyclerView;
    this.emptyView = emptyView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.qaReplayImage = badgeImage;
    this.statusText = statusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding to it happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileCardBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Twelve lookups run in the order divider, title_text, subtitle_text, content_layout,
    // time_text, count_text, recycler_view, empty_view, avatar_image, name_text, badge_image,
    // status_text. For example, if only status_text is absent, all eleven earlier lookups succeed
    // and the exception still names status_text.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. Arguments
      // follow the constructor's parameter order, which is also the lookup order.
      return new ProfileCardBinding((ConstraintLayout) rootView, divider, titleText, subtitleText,
          contentLayout, timeText, countText, recyclerView, emptyView, avatarImage, nameText,
          badgeImage, statusText);
    }
    // Runs only after a break. getResourceName turns the id of the first failed lookup into text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
