/*
 * Gives typed access to the input_form layout: a title label and two DeleteEditText fields under a
 * LinearLayout root. The inflate methods create the tree and delegate to bind. bind resolves all
 * three children by id and, if one is missing, stops with a NullPointerException naming the first
 * such view. Otherwise it returns a holder whose references stay fixed.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final DeleteEditText firstInput;

  @NonNull
  public final DeleteEditText secondInput;

  private InputFormBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull DeleteEditText firstInput, @NonNull DeleteEditText secondInput) {
    this.rootView = rootView;
    this.title = title;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root, so the caller provides them when
    // adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the form's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // For example, if first_input is missing, the message names first_input and second_input is
    // never looked up.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.first_input;
      DeleteEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      DeleteEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new InputFormBinding((LinearLayout) rootView, title, firstInput, secondInput);
    }
    // The id is turned into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
