/*
 * Exposes four LinearLayout rows, each paired with a TextView, from a view inflated from
 * R.layout.stats_panel. bind looks up the eight children as row then text, first through fourth,
 * and throws with the first missing id's name. It passes them to the constructor in that same
 * order. The constructor then spreads them over fields named for follow, fans, collect and foot
 * counts.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class StatsPanelBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds R.id.firstRow; its paired text is followNumTv.
   */
  public final LinearLayout followLayout;

  /**
   * Holds R.id.fourthRow, although it is declared second.
   */
  public final LinearLayout footLayout;

  public final TextView followNumTv;

  /**
   * Holds R.id.secondRow; its paired text is fansNumTv.
   */
  public final LinearLayout fansLayout;

  public final TextView fansNumTv;

  /**
   * Holds R.id.thirdRow; its paired text is favoriteNumTv.
   */
  public final LinearLayout collectLayout;

  public final TextView favoriteNumTv;

  /**
   * Holds R.id.fourthText.
   */
  public final TextView footNumTv;

  /**
   * Rows and texts alternate in the parameter list, row first. Swapping a row with a text fails to
   * compile, but swapping two rows or two texts does not.
   */
  private StatsPanelBinding2(@NonNull ConstraintLayout rootView, @NonNull LinearLayout firstRow,
      @NonNull TextView firstText, @NonNull LinearLayout secondRow,
      @NonNull TextView secondText, @NonNull LinearLayout thirdRow,
      @NonNull TextView thirdText, @NonNull LinearLayout fourthRow,
      @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.followLayout = firstRow;
    this.footLayout = fourthRow;
    this.followNumTv = firstText;
    this.fansLayout = secondRow;
    this.fansNumTv = secondText;
    this.collectLayout = thirdRow;
    this.favoriteNumTv = thirdText;
    this.footNumTv = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // During inflation the parent only supplies layout params. Attaching with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.stats_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsPanelBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if thirdRow is absent the exception names R.id.thirdRow and no later id is
    // looked up.
    missingId: {
      id = R.id.firstRow;
      LinearLayout firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      LinearLayout thirdRow = rootView.findViewById(id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthRow;
      LinearLayout fourthRow = rootView.findViewById(id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.fourthText;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      return new StatsPanelBinding2((ConstraintLayout) rootView, firstRow, firstText, secondRow,
          secondText, thirdRow, thirdText, fourthRow, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
