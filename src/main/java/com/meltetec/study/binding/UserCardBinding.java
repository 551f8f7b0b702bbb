/*
 * Binds a user card rooted at a LinearLayout, made up of a container, an info layout, an avatar,
 * several text views and three spacer views. All ten IDs are required. bind checks them in order
 * and throws naming the first one missing; otherwise it builds the holder. Several fields are
 * filled from IDs with other names, so the constructor's assignments show which lookup lands in
 * which field.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

/** Binding for item_entity_conceal.xml */
public final class UserCardBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private root; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Filled from the view found under R.id.container.
   */
  @NonNull
  public final ConstraintLayout chatContentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout chatFrameLayout;

  @NonNull
  public final CircleImageView chatIconIv;

  @NonNull
  public final TextView chatDateTv;

  @NonNull
  public final View chatSpace1;

  @NonNull
  public final View chatSpace2;

  @NonNull
  public final View chatSpace3;

  @NonNull
  public final TextView chatTipsTv;

  @NonNull
  public final TextView countText;

  /**
   * Positional mapping: container goes to chatContentLayout, infoLayout to chatFrameLayout, avatar
   * to chatIconIv and nameText to chatDateTv. The dividers go to chatSpace1–3 and statusText to
   * chatTipsTv, while titleText and countText keep their names.
   */
  private UserCardBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout container,
      @NonNull TextView titleText, @NonNull ConstraintLayout infoLayout,
      @NonNull CircleImageView avatar, @NonNull TextView nameText, @NonNull View dividerOne,
      @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull TextView statusText,
      @NonNull TextView countText) {
    this.root = root;
    this.chatContentLayout = container;
    this.titleText = titleText;
    this.chatFrameLayout = infoLayout;
    this.chatIconIv = avatar;
    this.chatDateTv = nameText;
    this.chatSpace1 = dividerOne;
    this.chatSpace2 = dividerTwo;
    this.chatSpace3 = dividerThree;
    this.chatTipsTv = statusText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only provides LayoutParams.
    View root = inflater.inflate(R.layout.item_entity_conceal, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCardBinding bind(@NonNull View rootView) {
    // After a break, holds the ID whose view was absent.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_text;
      // The view with ID name_text becomes titleText; user_name_text, further down, supplies
      // nameText.
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = rootView.findViewById(id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.count_text;
      // count_text fills statusText and so chatTipsTv; countText comes from total_count_text next.
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.total_count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new UserCardBinding((LinearLayout) rootView, container, titleText, infoLayout, avatar,
          nameText, dividerOne, dividerTwo, dividerThree, statusText, countText);
    }
    // Example: if total_count_text is absent, the nine earlier lookups succeed, id ends as
    // R.id.total_count_text, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
