/*
 * Inflates or wraps layout_framed_title and exposes its title, subtitle, frame and action text
 * views as final fields. inflate builds the view tree and hands it to bind. bind looks up each
 * child by ID in a fixed order and builds the holder only if all four are found; otherwise it
 * throws with the resource name of the first missing ID. The root must be a ConstraintLayout or
 * the cast fails.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class FramedTitleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final FrameLayout frame;

  public final TextView actionText;

  private FramedTitleBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
      FrameLayout frame, TextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.frame = frame;
    this.actionText = actionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FramedTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FramedTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent shape the root's layout params without
    // adding it; addView below does that only for a true flag.
    View root = inflater.inflate(R.layout.layout_framed_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FramedTitleBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // Each break leaves the block with id still set to the lookup that failed; for example, a
    // missing subtitle skips the frame and action lookups and reports R.id.subtitle.
    missingId: {
      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      return new FramedTitleBinding((ConstraintLayout) rootView, titleText, subtitleText, frame,
          actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
