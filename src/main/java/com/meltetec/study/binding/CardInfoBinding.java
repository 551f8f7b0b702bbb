/*
 * Wraps the views of the card_info layout so callers reach them through typed final fields instead
 * of repeated lookups. inflate builds the tree from R.layout.card_info, may add it to a parent,
 * and passes the root to bind. bind looks up the seven child ids in a fixed order, stops at the
 * first one absent, and otherwise hands the views to the private constructor. The root must be a
 * ConstraintLayout, because bind casts it without a check and getRoot returns it as one.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltetec.study.R;

public final class CardInfoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private CardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countText,
      @NonNull TextView priceText, @NonNull CardView card, @NonNull ImageView cover,
      @NonNull View overlay, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.priceText = priceText;
    this.card = card;
    this.cover = cover;
    this.overlay = overlay;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a parent, and the view
    // stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params only; attaching by hand below keeps the
    // returned view the layout's own root, whereas attaching here would make inflate return the
    // parent instead.
    View root = inflater.inflate(R.layout.card_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.countText;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind gets a root that is not a ConstraintLayout,
      // even if that root contains all seven ids.
      return new CardInfoBinding((ConstraintLayout) rootView, countText, priceText, card, cover,
          overlay, subtitleText, titleText);
    }
    // getResourceName gives the package:type/name form, so a failed R.id.priceText yields a
    // message ending in ":id/priceText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
