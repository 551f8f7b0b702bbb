/*
 * Binds the detail_list layout, a LinearLayout root with seventeen required children: four
 * ConstraintLayout rows and thirteen TextViews. inflate creates the tree from R.layout.detail_list
 * and passes the root to bind. bind resolves the ids row by row, with firstNote between the second
 * and third rows, and throws at the first one absent. Five fields carry names that differ from the
 * ids they hold, so the constructor's assignments, not the field names, show which view each field
 * holds.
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

import com.meltetec.study.R;

public final class DetailListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView firstValue;

  @NonNull
  public final ConstraintLayout firstRow;

  /**
   * Holds the TextView with id firstStatus.
   */
  @NonNull
  public final TextView voiceButtonTv;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView secondValue;

  @NonNull
  public final ConstraintLayout secondRow;

  /**
   * Holds the TextView with id secondStatus.
   */
  @NonNull
  public final TextView locationButtonTv;

  /**
   * Holds the TextView with id firstNote, which bind looks up after the second row's views.
   */
  @NonNull
  public final TextView rollbackLayout;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView thirdValue;

  @NonNull
  public final ConstraintLayout thirdRow;

  /**
   * Holds the TextView with id thirdStatus.
   */
  @NonNull
  public final TextView cameraButtonTv;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fourthValue;

  @NonNull
  public final ConstraintLayout fourthRow;

  /**
   * Holds the TextView with id fourthStatus.
   */
  @NonNull
  public final TextView storageButtonTv;

  /**
   * Parameters follow bind's lookup order, not the field order; swapping two same-typed arguments
   * would compile yet put views in the wrong fields.
   */
  private DetailListBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView firstValue, @NonNull ConstraintLayout firstRow,
      @NonNull TextView firstStatus, @NonNull TextView secondLabel,
      @NonNull TextView secondValue, @NonNull ConstraintLayout secondRow,
      @NonNull TextView secondStatus, @NonNull TextView firstNote, @NonNull TextView thirdLabel,
      @NonNull TextView thirdValue, @NonNull ConstraintLayout thirdRow,
      @NonNull TextView thirdStatus, @NonNull TextView fourthLabel,
      @NonNull TextView fourthValue, @NonNull ConstraintLayout fourthRow,
      @NonNull TextView fourthStatus) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.firstValue = firstValue;
    this.firstRow = firstRow;
    this.voiceButtonTv = firstStatus;
    this.secondLabel = secondLabel;
    this.secondValue = secondValue;
    this.secondRow = secondRow;
    this.locationButtonTv = secondStatus;
    this.rollbackLayout = firstNote;
    this.thirdLabel = thirdLabel;
    this.thirdValue = thirdValue;
    this.thirdRow = thirdRow;
    this.cameraButtonTv = thirdStatus;
    this.fourthLabel = fourthLabel;
    this.fourthValue = fourthValue;
    this.fourthRow = fourthRow;
    this.storageButtonTv = fourthStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that bind receives the layout's LinearLayout root; attaching
    // through inflate would return the parent.
    View root = inflater.inflate(R.layout.detail_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.firstLabel;
      TextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.firstValue;
      TextView firstValue = rootView.findViewById(id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.firstRow;
      ConstraintLayout firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.firstStatus;
      TextView firstStatus = rootView.findViewById(id);
      if (firstStatus == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.secondValue;
      TextView secondValue = rootView.findViewById(id);
      if (secondValue == null) {
        break missingId;
      }

      id = R.id.secondRow;
      ConstraintLayout secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.secondStatus;
      TextView secondStatus = rootView.findViewById(id);
      if (secondStatus == null) {
        break missingId;
      }

      id = R.id.firstNote;
      TextView firstNote = rootView.findViewById(id);
      if (firstNote == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = rootView.findViewById(id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.thirdValue;
      TextView thirdValue = rootView.findViewById(id);
      if (thirdValue == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      ConstraintLayout thirdRow = rootView.findViewById(id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.thirdStatus;
      TextView thirdStatus = rootView.findViewById(id);
      if (thirdStatus == null) {
        break missingId;
      }

      id = R.id.fourthLabel;
      TextView fourthLabel = rootView.findViewById(id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fourthValue;
      TextView fourthValue = rootView.findViewById(id);
      if (fourthValue == null) {
        break missingId;
      }

      id = R.id.fourthRow;
      ConstraintLayout fourthRow = rootView.findViewById(id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.fourthStatus;
      TextView fourthStatus = rootView.findViewById(id);
      if (fourthStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a root of any other type, after all
      // seventeen lookups have succeeded.
      return new DetailListBinding((LinearLayout) rootView, firstLabel, firstValue, firstRow,
          firstStatus, secondLabel, secondValue, secondRow, secondStatus, firstNote, thirdLabel,
          thirdValue, thirdRow, thirdStatus, fourthLabel, fourthValue, fourthRow, fourthStatus);
    }
    // Reached only through a break, so id holds the first failed lookup; e.g. a missing thirdRow
    // gives a message ending in ":id/thirdRow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
