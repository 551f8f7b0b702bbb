/*
 * Gives typed access to one inflated layout whose root is a LinearLayout, with children that
 * include a CircleImageView and a LottieAnimationView. inflate inflates the layout, can attach it
 * to a parent, and calls bind. bind looks up fourteen required child ids in order, throws naming
 * the first missing one, and otherwise stores each view in a final field. Several field names
 * differ from the local names bind uses, so the constructor's assignments are the map between
 * them.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;

public final class UserItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout chatContentLayout;

  public final TextView chatDateTv;

  public final ConstraintLayout chatFrameLayout;

  public final CircleImageView chatIconIv;

  /**
   * chatSpace1 to chatSpace3 and fourthSeparator are typed as plain View, so bind only checks that
   * views with these ids exist, whatever their class.
   */
  public final View chatSpace1;

  public final View chatSpace2;

  public final View chatSpace3;

  public final View fourthSeparator;

  public final TextView chatTipsTv;

  public final TextView subtitleText;

  public final TextView valueText;

  public final ImageView arrowIcon;

  /**
   * The view with this id must be a LottieAnimationView, or the assignment in bind throws
   * ClassCastException.
   */
  public final LottieAnimationView animationView;

  public final TextView badgeText;

  /**
   * Stores bind's locals under other names, e.g. nameText becomes chatDateTv, avatarImage becomes
   * chatIconIv and titleText becomes chatTipsTv.
   */
  private UserItemBinding(LinearLayout rootView, ConstraintLayout avatarLayout, TextView nameText,
      ConstraintLayout infoLayout, CircleImageView avatarImage, View firstSeparator,
      View secondSeparator, View thirdSeparator, View fourthSeparator, TextView titleText,
      TextView subtitleText, TextView valueText, ImageView arrowIcon,
      LottieAnimationView animationView, TextView badgeText) {
    this.rootView = rootView;
    this.chatContentLayout = avatarLayout;
    this.chatDateTv = nameText;
    this.chatFrameLayout = infoLayout;
    this.chatIconIv = avatarImage;
    this.chatSpace1 = firstSeparator;
    this.chatSpace2 = secondSeparator;
    this.chatSpace3 = thirdSeparator;
    this.fourthSeparator = fourthSeparator;
    this.chatTipsTv = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.arrowIcon = arrowIcon;
    this.animationView = animationView;
    this.badgeText = badgeText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent; the caller must add getRoot() to a hierarchy.
   */
  public static UserItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  public static UserItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new layout, not the parent; attaching
    // is done by the separate addView step.
    View root = inflater.inflate(2131558525, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, and that cast happens only after all fourteen lookups
   * succeed.
   */
  public static UserItemBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id set to that lookup's id, which
    // the code after the block reports.
    missingId: {
      id = 2131362222;
      ConstraintLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = 2131362223;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362228;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131362229;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362231;
      View firstSeparator = rootView.findViewById(id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = 2131362250;
      View secondSeparator = rootView.findViewById(id);
      if (secondSeparator == null) {
        break missingId;
      }

      id = 2131362251;
      View thirdSeparator = rootView.findViewById(id);
      if (thirdSeparator == null) {
        break missingId;
      }

      id = 2131362252;
      View fourthSeparator = rootView.findViewById(id);
      if (fourthSeparator == null) {
        break missingId;
      }

      id = 2131362253;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362254;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362255;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362577;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131363360;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131363668;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so every field of the new instance is
      // non-null.
      return new UserItemBinding((LinearLayout) rootView, avatarLayout, nameText, infoLayout, avatarImage, firstSeparator, secondSeparator, thirdSeparator, fourthSeparator, titleText, subtitleText, valueText, arrowIcon, animationView, badgeText);
    }
    // id is always the lookup that just returned null, because every break directly follows one.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never get a partly bound item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
