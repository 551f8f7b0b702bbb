/*
 * Binds a message list entry, giving callers typed references to its container, icons, dot view
 * and texts. An instance is built only through bind, reached directly or via inflate. bind checks
 * ten IDs in order and throws at the first missing one. The constructor's parameter names differ
 * from the public fields, so its assignments decide which found view ends up in which field.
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

import com.meltetec.study.R;
import com.meltetec.study.widget.HrMsgDotView;

/** Binding for item_v2_strays.xml */
public final class MessageEntryBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView ivOfficialIcon;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final ImageView disturbIv;

  /**
   * Custom dot view from the widget package; the binding only holds the reference.
   */
  @NonNull
  public final HrMsgDotView msgDotNum;

  @NonNull
  public final ImageView redDotIv;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  /**
   * Mapping by position: iconOne goes to imageIcon, iconTwo to ivOfficialIcon, iconThree to
   * ivVipIcon, iconFour to disturbIv, dotView to msgDotNum and iconFive to redDotIv. bind passes
   * its arguments in this same order, so reordering either side swaps views between fields.
   */
  private MessageEntryBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ImageView iconFour, @NonNull HrMsgDotView dotView, @NonNull ImageView iconFive,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView countText) {
    this.root = root;
    this.container = container;
    this.imageIcon = iconOne;
    this.ivOfficialIcon = iconTwo;
    this.ivVipIcon = iconThree;
    this.disturbIv = iconFour;
    this.msgDotNum = dotView;
    this.redDotIv = iconFive;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the entry root; attaching is left to the flag
    // below.
    View root = inflater.inflate(R.layout.item_v2_strays, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEntryBinding bind(@NonNull View rootView) {
    // Holds the ID under search; the error path uses it to name the missing view.
    int id;
    missingId: {
      id = R.id.entry_container;
      // Looked up by ID rather than taken from rootView; findViewById checks rootView and its
      // descendants.
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = rootView.findViewById(id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.dot_view;
      // A view with this ID that is not an HrMsgDotView fails the generic cast at this assignment.
      HrMsgDotView dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.icon_five;
      ImageView iconFive = rootView.findViewById(id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.entry_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.entry_subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.entry_count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters, where dotView sits between
      // iconFour and iconFive.
      return new MessageEntryBinding((ConstraintLayout) rootView, container, iconOne, iconTwo,
          iconThree, iconFour, dotView, iconFive, titleText, subtitleText, countText);
    }
    // Example: if icon_three is missing, only container, icon_one and icon_two were found; id is
    // R.id.icon_three and the message names it, while the remaining six IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
