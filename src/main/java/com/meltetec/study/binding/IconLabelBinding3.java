/*
 * Binds the icon_label_3 layout: inflate creates the tree and bind looks up one image and three
 * text views by id, returning an immutable holder of them. The root ConstraintLayout is stored
 * twice, as the private root and as layoutReleaseSummaryTips, so both names refer to the same
 * object. A missing child makes bind throw a NullPointerException with that child's resource name
 * instead of returning a partly filled holder.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class IconLabelBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivCloseTips;

  /**
   * Same object as rootView. It is set from the cast root in bind, not from its own lookup.
   */
  public final ConstraintLayout layoutReleaseSummaryTips;

  /**
   * Holds the TextView found under id label_one.
   */
  public final TextView btnRelease;

  public final TextView labelTwo;

  public final TextView labelThree;

  private IconLabelBinding3(ConstraintLayout rootView, ImageView iconImage,
      ConstraintLayout containerLayout, TextView labelOne, TextView labelTwo,
      TextView labelThree) {
    this.rootView = rootView;
    this.ivCloseTips = iconImage;
    this.layoutReleaseSummaryTips = containerLayout;
    this.btnRelease = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconLabelBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IconLabelBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply. addView runs only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.icon_label_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconLabelBinding3 bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The root layout itself is also exposed as a named view.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.label_one;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      // containerLayout fills both the root slot and the layoutReleaseSummaryTips slot, because
      // getRoot and that field share one view.
      return new IconLabelBinding3(containerLayout, iconImage, containerLayout, labelOne,
          labelTwo, labelThree);
    }
    // Reached only through a break. id holds the first id that returned null, checked in the order
    // icon_image, label_one, label_two, label_three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
