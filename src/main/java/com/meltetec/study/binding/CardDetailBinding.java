/*
 * Binds the views of R.layout.card_detail to typed fields. Both inflate overloads inflate the
 * layout, add it to a parent only on request, and hand the root to bind. bind looks up nine views
 * by ID in a fixed order and builds the binding only when every one is found. The first missing ID
 * stops the lookups and is reported in a NullPointerException, and the root must be a
 * ConstraintLayout because bind casts it.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class CardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView dateView;

  /**
   * Holds the ImageView with ID icon_view.
   */
  @NonNull
  public final ImageView btnSelectImage;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView priceView;

  /**
   * Holds the TextView with ID status_view.
   */
  @NonNull
  public final TextView btnEdit;

  /**
   * Holds the TextView with ID subtitle_view.
   */
  @NonNull
  public final TextView btnRelease;

  /**
   * Holds the TextView with ID title_view.
   */
  @NonNull
  public final TextView tvPcText;

  /**
   * Parameters arrive in bind's lookup order, which differs from field order. Most of them are
   * TextViews, so swapping two arguments still compiles but binds a field to the wrong view.
   */
  private CardDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionView,
      @NonNull TextView countView, @NonNull ImageView iconView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView dateView, @NonNull TextView priceView,
      @NonNull TextView statusView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.countView = countView;
    this.dateView = dateView;
    this.btnSelectImage = iconView;
    this.infoLayout = infoLayout;
    this.priceView = priceView;
    this.btnEdit = statusView;
    this.btnRelease = subtitleView;
    this.tvPcText = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false whatever the flag says, so a given parent only
    // supplies layout params here. If the flag is true and parent is null, the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so after a break id names the view that was
    // not found. For example, if action_view is found but count_view is not, the exception names
    // count_view and the seven later lookups are skipped.
    missingId: {
      id = R.id.action_view;
      TextView actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new CardDetailBinding((ConstraintLayout) rootView, actionView, countView, iconView,
          infoLayout, dateView, priceView, statusView, subtitleView, titleView);
    }
    // getResourceName gives a full name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
