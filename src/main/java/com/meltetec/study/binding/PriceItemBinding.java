/*
 * Binds the price_item layout: a ConstraintLayout root with a LinearLayout, an ImageView and six
 * TextViews. inflate produces the tree from the layout resource and delegates to bind, which looks
 * up the eight children in a fixed order and passes them to the private constructor. The holder's
 * fields are final and are set only there. Any child that cannot be found stops the bind with a
 * NullPointerException naming its resource.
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

import com.meltetec.study.R;

public final class PriceItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout buttonRow;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconView;

  public final TextView priceText;

  public final TextView oldPriceText;

  public final TextView ratingText;

  public final TextView tagText;

  private PriceItemBinding(ConstraintLayout rootView, LinearLayout buttonRow, TextView titleText,
      TextView subtitleText, ImageView iconView, TextView priceText, TextView oldPriceText,
      TextView ratingText, TextView tagText) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.ratingText = ratingText;
    this.tagText = tagText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PriceItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PriceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is done by addView when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PriceItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Eight lookups run in the order button_row, price_title_text, price_subtitle_text, icon_view,
    // price_text, old_price_text, rating_text, tag_text. For example, a layout missing both
    // rating_text and tag_text reports rating_text, because the block stops at the first null.
    missingId: {
      id = R.id.button_row;
      LinearLayout buttonRow = rootView.findViewById(id);
      if (buttonRow == null) {
        break missingId;
      }

      // The field receiving this view is titleText, and the id looked up is price_title_text.
      id = R.id.price_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.price_subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.old_price_text;
      TextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Six of them are TextViews, so
      // swapping two would still compile but put views into the wrong fields.
      return new PriceItemBinding((ConstraintLayout) rootView, buttonRow, titleText, subtitleText,
          iconView, priceText, oldPriceText, ratingText, tagText);
    }
    // Runs only after a break. id still holds the id whose lookup failed, and getResourceName
    // turns it into text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
