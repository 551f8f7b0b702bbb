/*
 * Inflates or adopts a layout whose root is a ConstraintLayout and returns a holder with typed
 * references to its two icons, its circular avatar image and its name text. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order. It then either builds the holder
 * or throws, naming the first id it could not find. The references are taken once, so the holder
 * always points at the hierarchy it was bound to.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final CircleImageView avatar;

  public final ConstraintLayout contentLayout;

  public final TextView nameText;

  /**
   * Private, so an instance exists only after bind has found every required child.
   */
  private AvatarItemBinding(ConstraintLayout root, ImageView leftIcon, ImageView rightIcon,
      CircleImageView avatar, ConstraintLayout contentLayout, TextView nameText) {
    this.root = root;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.avatar = avatar;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static AvatarItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvatarItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root rather than the parent.
    // When a parent is given it still supplies the root's layout parameters, and the addView below
    // does the attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131558828, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvatarItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362035;
      ImageView leftIcon = rootView.findViewById(2131362035);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView rightIcon = rootView.findViewById(2131362142);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131362726;
      CircleImageView avatar = rootView.findViewById(2131362726);
      if (avatar == null) {
        break missingId;
      }

      // contentLayout is not looked up: it is the root view itself, cast. It and getRoot() are
      // therefore the same object, and a root that is not a ConstraintLayout fails here with a
      // ClassCastException before nameText is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131363820;
      TextView nameText = rootView.findViewById(2131363820);
      if (nameText == null) {
        break missingId;
      }

      return new AvatarItemBinding((ConstraintLayout) rootView, leftIcon, rightIcon, avatar,
          contentLayout, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
