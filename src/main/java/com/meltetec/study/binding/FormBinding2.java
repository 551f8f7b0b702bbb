/*
 * Binds the form layout: three row containers, two text inputs, a title bar and three text views,
 * all required. Inflation always produces a detached root and attaches it only on request. bind
 * then resolves the nine ids one after another, so the first missing id in that order is the one
 * reported. The resulting object only stores the found views and exposes the root through getRoot
 * as a LinearLayout.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class FormBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText nameInput;

  public final EditText phoneInput;

  public final ConstraintLayout rowOne;

  public final ConstraintLayout rowThree;

  public final ConstraintLayout rowTwo;

  public final TitleBar titleBar;

  public final TextView footerText;

  public final TextView hintText;

  public final TextView submitText;

  /**
   * Argument order follows the lookups in bind, which differs from the order the fields are
   * declared in. Each field is assigned exactly once here.
   */
  private FormBinding2(LinearLayout rootView, ConstraintLayout rowOne, ConstraintLayout rowTwo,
      ConstraintLayout rowThree, EditText nameInput, EditText phoneInput, TitleBar titleBar,
      TextView submitText, TextView hintText, TextView footerText) {
    this.rootView = rootView;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.titleBar = titleBar;
    this.submitText = submitText;
    this.hintText = hintText;
    this.footerText = footerText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can size the root from its layout attributes;
    // attaching is done separately by addView, because inflate with attachToRoot true would return
    // the parent rather than the form root.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also checks the view it is called on, so a root that itself carries one of these
   * ids would match. The lookups stop at the first null.
   */
  public static FormBinding2 bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.row_one;
      ConstraintLayout rowOne = rootView.findViewById(id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      ConstraintLayout rowTwo = rootView.findViewById(id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.row_three;
      ConstraintLayout rowThree = rootView.findViewById(id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // findViewById is generic and infers TitleBar from the assignment, so a view with this id
      // but another class throws ClassCastException here rather than the missing-view
      // NullPointerException below.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; it runs only after all nine views
      // are found.
      return new FormBinding2((LinearLayout) rootView, rowOne, rowTwo, rowThree, nameInput,
          phoneInput, titleBar, submitText, hintText, footerText);
    }
    // id still holds the id that failed, and getResourceName turns it into a package:id/entry
    // string. For example, if phone_input is absent the message ends with its entry name
    // phone_input, even when later views such as footer_text are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
