/*
 * Binds layout_stats_row, a ConstraintLayout with four text views. inflate builds the tree and
 * passes it to bind, which looks up first_text through fourth_text in order and throws naming the
 * first missing one, so a returned holder has no null field.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class StatsRowBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * titleTv, contentTv, viewsNumTv and focusTv come from first_text, second_text, third_text and
   * fourth_text in that order, set by constructor argument position.
   */
  public final TextView titleTv;

  public final TextView contentTv;

  public final TextView viewsNumTv;

  public final TextView focusTv;

  private StatsRowBinding2(ConstraintLayout rootView, TextView firstText, TextView secondText,
      TextView thirdText, TextView fourthText) {
    this.rootView = rootView;
    this.titleTv = firstText;
    this.contentTv = secondText;
    this.viewsNumTv = thirdText;
    this.focusTv = fourthText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StatsRowBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StatsRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes layout params; a true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_stats_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsRowBinding2 bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // On a null lookup, break exits with id holding that ID; for example, a missing third_text
    // reports R.id.third_text, and fourth_text is never checked.
    missingId: {
      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      return new StatsRowBinding2((ConstraintLayout) rootView, firstText, secondText, thirdText,
          fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
