/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout. The
 * inflate methods inflate that layout, can attach it to a parent, and pass the result to bind;
 * bind can also wrap a view that was inflated elsewhere. bind looks up each required child by id
 * in a fixed order and throws at the first one it cannot find. Otherwise it builds an instance
 * through the private constructor, so every public field is non-null and final once an instance
 * exists.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot() without knowing this
 * concrete class.
 */
public final class FormBinding4 implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ConstraintLayout, so callers need no cast.
   */
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout contentLayout;

  public final View divider;

  public final TextView nameLabel;

  public final TextView phoneLabel;

  /**
   * Typed as EditText, so bind needs the view with this id to be an EditText, not just any
   * TextView.
   */
  public final EditText inputField;

  public final ConstraintLayout inputLayout;

  public final TextView hintText;

  public final TextView errorText;

  public final TextView counterText;

  public final TextView helperText;

  public final RecyclerView optionList;

  public final FrameLayout footerContainer;

  public final TextView actionOne;

  public final TextView actionTwo;

  public final TextView actionThree;

  public final TextView actionFour;

  public final TextView actionFive;

  public final TextView actionSix;

  /**
   * Holds the same object as the root view, not a child, because bind assigns the cast rootView to
   * it; changing it changes the root.
   */
  public final ConstraintLayout bottomLayout;

  public final TextView priceText;

  public final TextView totalText;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the values are stored as given, with no further checks.
   */
  private FormBinding4(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
      ConstraintLayout contentLayout, View divider, TextView nameLabel, TextView phoneLabel,
      EditText inputField, ConstraintLayout inputLayout, TextView hintText, TextView errorText,
      TextView counterText, TextView helperText, RecyclerView optionList,
      FrameLayout footerContainer, TextView actionOne, TextView actionTwo, TextView actionThree,
      TextView actionFour, TextView actionFive, TextView actionSix,
      ConstraintLayout bottomLayout, TextView priceText, TextView totalText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.nameLabel = nameLabel;
    this.phoneLabel = phoneLabel;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.hintText = hintText;
    this.errorText = errorText;
    this.counterText = counterText;
    this.helperText = helperText;
    this.optionList = optionList;
    this.footerContainer = footerContainer;
    this.actionOne = actionOne;
    this.actionTwo = actionTwo;
    this.actionThree = actionThree;
    this.actionFour = actionFour;
    this.actionFive = actionFive;
    this.actionSix = actionSix;
    this.bottomLayout = bottomLayout;
    this.priceText = priceText;
    this.totalText = totalText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the returned
   * hierarchy is detached and the caller must add getRoot() somewhere.
   */
  public static FormBinding4 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or the addView call throws
   * NullPointerException.
   */
  public static FormBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater would otherwise return the parent
    // instead of the new view, and bind needs the layout's own root; passing the parent still lets
    // the inflater build layout params for it.
    View root = inflater.inflate(2131558590, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same end state as attachToRoot true, while root
      // still points at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must contain every required id in its hierarchy, and it must itself be a
   * ConstraintLayout, or the cast that fills bottomLayout throws ClassCastException.
   */
  public static FormBinding4 bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed,
    // so control reaches the reporting code after the block; only a full success reaches the
    // return inside it.
    missingId: {
      id = 2131361914;
      // findViewById searches rootView and its descendants. Lookup order only decides which id is
      // reported, e.g. if both the title id and the subtitle id are absent, the title id is named.
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361915;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131361995;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361996;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362005;
      TextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      id = 2131362178;
      TextView phoneLabel = rootView.findViewById(id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = 2131362288;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362289;
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362309;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362310;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131362486;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      id = 2131362644;
      TextView helperText = rootView.findViewById(id);
      if (helperText == null) {
        break missingId;
      }

      id = 2131362731;
      RecyclerView optionList = rootView.findViewById(id);
      if (optionList == null) {
        break missingId;
      }

      id = 2131362732;
      FrameLayout footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131363698;
      TextView actionOne = rootView.findViewById(id);
      if (actionOne == null) {
        break missingId;
      }

      id = 2131363712;
      TextView actionTwo = rootView.findViewById(id);
      if (actionTwo == null) {
        break missingId;
      }

      id = 2131363765;
      TextView actionThree = rootView.findViewById(id);
      if (actionThree == null) {
        break missingId;
      }

      id = 2131363801;
      TextView actionFour = rootView.findViewById(id);
      if (actionFour == null) {
        break missingId;
      }

      id = 2131363802;
      TextView actionFive = rootView.findViewById(id);
      if (actionFive == null) {
        break missingId;
      }

      id = 2131363857;
      TextView actionSix = rootView.findViewById(id);
      if (actionSix == null) {
        break missingId;
      }

      // No lookup happens here, since the root serves as bottomLayout; id keeps the previous id,
      // which does no harm because no null check follows this step.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      id = 2131364321;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131364322;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      // Reached only when all twenty-two child lookups returned non-null; the root is passed
      // twice, once as rootView and once as bottomLayout.
      return new FormBinding4((ConstraintLayout) rootView, titleText, subtitleText, contentLayout,
          divider, nameLabel, phoneLabel, inputField, inputLayout, hintText, errorText, counterText,
          helperText, optionList, footerContainer, actionOne, actionTwo, actionThree, actionFour,
          actionFive, actionSix, bottomLayout, priceText, totalText);
    }
    // Every break directly follows a null lookup, so id is always the missing one here;
    // getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
