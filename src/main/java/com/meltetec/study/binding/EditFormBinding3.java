/*
 * Wraps an inflated form screen and hands out typed, final references to its views. Callers either
 * inflate the layout through an inflate overload or pass an existing view tree to bind, and both
 * routes end in bind. bind finds each required view by ID and builds the holder only when every
 * one is present. The references are set once at construction, so an instance keeps pointing at
 * the same tree that getRoot returns.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/** Binding for activity_v3.xml */
public final class EditFormBinding3 implements androidx.viewbinding.ViewBinding {
  /**
   * Outermost view of the bound tree; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so the only way to an instance is bind, which has already checked each argument
   * against null.
   */
  private EditFormBinding3(@NonNull ConstraintLayout root,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
      @NonNull EditText inputField, @NonNull TextView hintText,
      @NonNull LinearLayout footerLayout, @NonNull TextView actionText,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.inputField = inputField;
    this.hintText = hintText;
    this.footerLayout = footerLayout;
    this.actionText = actionText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Overload with no parent: the root's layout_ attributes then have no parent to build
   * LayoutParams from, and the view comes back unattached.
   */
  @NonNull
  public static EditFormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies LayoutParams,
    // and inflate returns the inflated root instead of the parent itself.
    View root = inflater.inflate(R.layout.activity_v3, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding3 bind(@NonNull View rootView) {
    // Tracks the ID being searched, so after an early exit it still names the first view that was
    // not found.
    int id;
    // Any null lookup breaks out of this block; reaching the return inside means all seven views
    // were found.
    missingId: {
      id = R.id.header_layout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input_field;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.form_action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      return new EditFormBinding3((ConstraintLayout) rootView, headerLayout, titleText, inputField,
          hintText, footerLayout, actionText, titleBar);
    }
    // Example: with header_layout found but header_title_text absent, id equals
    // R.id.header_title_text here and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
