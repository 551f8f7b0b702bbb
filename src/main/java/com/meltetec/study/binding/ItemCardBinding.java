/*
 * Binds layout_item_card, a ConstraintLayout row, to final fields for its dividers, avatar, card,
 * badge, name text and time and count texts. Both inflate overloads route the new tree through
 * bind, so every entry point shares one validation path. bind checks eight child IDs in order and
 * throws on the first one that findViewById cannot resolve. The root is never looked up and is
 * cast both as rootView and as infoLayout, so those two fields refer to the same object.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ItemCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * divider holds the view found under R.id.top_divider.
   */
  public final View divider;

  public final ImageView avatar;

  public final CardView cardView;

  public final ImageView badge;

  /**
   * nameText holds the view found under R.id.title_text.
   */
  public final TextView nameText;

  public final ConstraintLayout infoLayout;

  public final TextView timeText;

  public final TextView countText;

  public final View bottomDivider;

  private ItemCardBinding(ConstraintLayout rootView, View divider, ImageView avatar,
      CardView cardView, ImageView badge, TextView nameText, ConstraintLayout infoLayout,
      TextView timeText, TextView countText, View bottomDivider) {
    this.rootView = rootView;
    this.divider = divider;
    this.avatar = avatar;
    this.cardView = cardView;
    this.badge = badge;
    this.nameText = nameText;
    this.infoLayout = infoLayout;
    this.timeText = timeText;
    this.countText = countText;
    this.bottomDivider = bottomDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCardBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // A lookup that returns null breaks out with id naming that view; for example, a missing badge
    // stops before title_text and the error reports R.id.badge's resource name.
    missingId: {
      id = R.id.top_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.card;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root view itself is also exposed as infoLayout.
      ConstraintLayout infoLayout = (ConstraintLayout) rootView;

      id = R.id.info_time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.info_count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every field is non-null.
      return new ItemCardBinding((ConstraintLayout) rootView, divider, avatar, cardView, badge,
          nameText, infoLayout, timeText, countText, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
