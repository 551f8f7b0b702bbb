/*
 * Wraps an inflated check_item tree, whose root must be a ConstraintLayout, in typed references to
 * six children found by id. inflate builds the tree and passes its root to bind, which throws on
 * the first absent id, so every field of a returned binding is set.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class CheckItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout agreementTipsLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView loginProtocolTv;

  /**
   * item_container is stored as agreementTipsLayout and title_text as loginProtocolTv; the other
   * four fields keep the names of their ids.
   */
  private CheckItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemContainer, @NonNull ImageView iconImage,
      @NonNull CheckBox selectCheckBox, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.agreementTipsLayout = itemContainer;
    this.iconImage = iconImage;
    this.selectCheckBox = selectCheckBox;
    this.loginProtocolTv = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout's root; attaching happens after,
    // and only if asked.
    View root = inflater.inflate(R.layout.check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CheckItemBinding.bind(root);
  }

  @NonNull
  public static CheckItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.select_check_box;
      CheckBox selectCheckBox = rootView.findViewById(id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // titleText, subtitleText and priceText are three TextViews passed in a row, so their order
      // must match the constructor's exactly.
      return new CheckItemBinding((ConstraintLayout) rootView, itemContainer, iconImage,
          selectCheckBox, titleText, subtitleText, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
