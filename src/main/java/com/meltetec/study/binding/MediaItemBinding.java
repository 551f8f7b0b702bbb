/*
 * Binds a list-row style layout with a ConstraintLayout root to a holder with a title, three icons
 * and two value texts. Callers get a holder either by inflating through one of the two inflate
 * overloads or by passing an existing view to bind. bind resolves the six children in a fixed
 * order and builds the holder only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

  public final class MediaItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView titleText;

  public final ImageView ivAvatar;

  public final ImageView ivOfficialIcon;

  public final ImageView ivVipIcon;

  public final TextView valueText;

  public final TextView subValueText;

  /**
   * Parameter names differ from the field names: leftIcon fills ivAvatar, centerIcon fills
   * ivOfficialIcon and rightIcon fills ivVipIcon. Keep the argument order in bind aligned with
   * this list.
   */
  private MediaItemBinding(ConstraintLayout root, TextView titleText, ImageView leftIcon,
      ImageView centerIcon, ImageView rightIcon, TextView valueText, TextView subValueText) {
    this.root = root;
    this.titleText = titleText;
    this.ivAvatar = leftIcon;
    this.ivOfficialIcon = centerIcon;
    this.ivVipIcon = rightIcon;
    this.valueText = valueText;
    this.subValueText = subValueText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static MediaItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind expects; the
    // parent only shapes layout parameters until addView attaches the root, and that call needs a
    // non-null parent.
    View root = inflater.inflate(2131558769, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The result type is inferred from the variable, so a view of another class under this id
      // fails with a ClassCastException instead of being treated as missing.
      id = 2131362621;
      TextView titleText = rootView.findViewById(2131362621);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362843;
      ImageView leftIcon = rootView.findViewById(2131362843);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362877;
      ImageView centerIcon = rootView.findViewById(2131362877);
      if (centerIcon == null) {
        break missingId;
      }

      id = 2131362904;
      ImageView rightIcon = rootView.findViewById(2131362904);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131364022;
      TextView valueText = rootView.findViewById(2131364022);
      if (valueText == null) {
        break missingId;
      }

      id = 2131364028;
      TextView subValueText = rootView.findViewById(2131364028);
      if (subValueText == null) {
        break missingId;
      }

      // Only here is the root cast, so a non-ConstraintLayout root is reported as a
      // ClassCastException after all six children were found.
      return new MediaItemBinding((ConstraintLayout) rootView, titleText, leftIcon, centerIcon,
          rightIcon, valueText, subValueText);
    }
    // id still holds the value set before the failed lookup; if titleText and the first two icons
    // are found but the third is not, the message names the fourth id in the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
