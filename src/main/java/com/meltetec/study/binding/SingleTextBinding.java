/*
 * Binds the single_text layout's one required text view, inflating the layout on request and
 * checking that view in bind before building the object.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class SingleTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView messageText;

  private SingleTextBinding(ConstraintLayout rootView, TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SingleTextBinding inflate(LayoutInflater inflater) {
    // With a null parent no LayoutParams are made for the root, and it is returned unattached.
    return inflate(inflater, null, false);
  }

  public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup there is no labelled block: a missing message_text is reported right
   * away, with its resource name in the NullPointerException.
   */
  public static SingleTextBinding bind(View rootView) {
    int id = R.id.message_text;
    TextView messageText = rootView.findViewById(id);
    if (messageText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout; another class throws ClassCastException here.
    return new SingleTextBinding((ConstraintLayout) rootView, messageText);
  }
}
