/*
 * Wraps layout_radio_tabs, a LinearLayout with a RadioGroup, three RadioButtons and a label, in a
 * ViewBinding. inflate builds the tree and then calls bind, which looks up the five views by ID in
 * order. It builds the holder only if none is missing; otherwise it throws naming the first
 * missing ID.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class RadioTabsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RadioButton firstRadio;

  public final RadioGroup radioGroup;

  public final RadioButton secondRadio;

  public final RadioButton thirdRadio;

  public final TextView label;

  private RadioTabsBinding(LinearLayout rootView, RadioButton firstRadio, RadioGroup radioGroup,
      RadioButton secondRadio, RadioButton thirdRadio, TextView label) {
    this.rootView = rootView;
    this.firstRadio = firstRadio;
    this.radioGroup = radioGroup;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.label = label;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RadioTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RadioTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params; addView below attaches the root
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_radio_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RadioTabsBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // first_radio is checked before radio_group, and findViewById searches the whole tree from the
    // root. The order therefore does not depend on nesting; it only decides which ID is reported
    // first when several are missing.
    missingId: {
      id = R.id.first_radio;
      RadioButton firstRadio = rootView.findViewById(id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.second_radio;
      RadioButton secondRadio = rootView.findViewById(id);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.third_radio;
      RadioButton thirdRadio = rootView.findViewById(id);
      if (thirdRadio == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new RadioTabsBinding((LinearLayout) rootView, firstRadio, radioGroup, secondRadio,
          thirdRadio, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
