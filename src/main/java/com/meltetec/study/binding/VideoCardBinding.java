/*
 * Binds layout_video_card, a ConstraintLayout card with an avatar, a CardView, a badge and four
 * text views. Both inflate overloads route the new tree through bind. bind finds the seven
 * children by ID in a fixed order and builds the holder only when all are present; otherwise it
 * throws naming the first missing resource.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class VideoCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView avatar;

  public final CardView card;

  public final ImageView badge;

  /**
   * titleText is found under R.id.title_text and subtitleText under R.id.subtitle_text.
   */
  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView timeText;

  public final TextView countText;

  private VideoCardBinding(ConstraintLayout rootView, ImageView avatar, CardView card,
      ImageView badge, TextView titleText, TextView subtitleText, TextView timeText,
      TextView countText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.card = card;
    this.badge = badge;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VideoCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params; the root is attached below only
    // for a true attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoCardBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // A null lookup breaks with id still naming it: if badge is absent, R.id.badge is reported and
    // the four text lookups are skipped.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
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

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout fails
      // the cast here.
      return new VideoCardBinding((ConstraintLayout) rootView, avatar, card, badge, titleText,
          subtitleText, timeText, countText);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
