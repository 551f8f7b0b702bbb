/*
 * Binds the stats_row layout: five text views and one image, all required, under a LinearLayout
 * root. inflate creates the root and hands it to bind, which looks up the six ids in a fixed
 * order. The constructor stores them under field names unrelated to their ids, so reading the
 * constructor is the way to tell which view a field holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class StatsRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Public fields are final, set only by the constructor, and non-null once bind returns.
   */
  public final ImageView updateRedDot;

  public final TextView addressLayout;

  public final TextView checkUpdateLayout;

  public final TextView customerServiceLayout;

  public final TextView invoiceLayout;

  public final TextView interestTagLayout;

  /**
   * Mapping from id to field: label_one goes to addressLayout, label_two to checkUpdateLayout,
   * value_one to customerServiceLayout, value_two to interestTagLayout, icon_view to updateRedDot
   * and value_three to invoiceLayout.
   */
  private StatsRowBinding(LinearLayout rootView, TextView labelOne, TextView labelTwo,
      TextView valueOne, TextView valueTwo, ImageView iconView, TextView valueThree) {
    this.rootView = rootView;
    this.addressLayout = labelOne;
    this.checkUpdateLayout = labelTwo;
    this.customerServiceLayout = valueOne;
    this.interestTagLayout = valueTwo;
    this.updateRedDot = iconView;
    this.invoiceLayout = valueThree;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static StatsRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StatsRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the stats row root is returned; attaching happens through
    // addView only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.stats_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsRowBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups stop at the first null. If value_one and icon_view are both missing, value_one is
    // reported.
    missingId: {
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

      id = R.id.value_one;
      TextView valueOne = rootView.findViewById(id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.value_two;
      TextView valueTwo = rootView.findViewById(id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = rootView.findViewById(id);
      if (valueThree == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed, and requires the root to be a LinearLayout.
      return new StatsRowBinding((LinearLayout) rootView, labelOne, labelTwo, valueOne, valueTwo,
          iconView, valueThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
