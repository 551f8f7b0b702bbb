/*
 * Inflates or adopts a small layout with a ConstraintLayout root and returns a holder with two
 * image references and one text label. Both inflate overloads route through bind, which checks the
 * three ids in order and throws on the first one missing.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView tabNew;

  public final ImageView tabRedDot;

  public final TextView label;

  /**
   * firstIcon is stored in tabNew and secondIcon in tabRedDot, matching the order in which bind
   * finds them.
   */
  private ImageTextBinding(ConstraintLayout root, ImageView firstIcon, ImageView secondIcon,
      TextView label) {
    this.root = root;
    this.tabNew = firstIcon;
    this.tabRedDot = secondIcon;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, comes back for bind;
    // attaching is done by hand, and needs a non-null parent.
    View root = inflater.inflate(2131558714, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131363780;
      ImageView firstIcon = rootView.findViewById(2131363780);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131363781;
      ImageView secondIcon = rootView.findViewById(2131363781);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131363782;
      TextView label = rootView.findViewById(2131363782);
      if (label == null) {
        break missingId;
      }

      // The root is cast directly, so a root that is not a ConstraintLayout fails with a
      // ClassCastException even when all three children exist.
      return new ImageTextBinding((ConstraintLayout) rootView, firstIcon, secondIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
