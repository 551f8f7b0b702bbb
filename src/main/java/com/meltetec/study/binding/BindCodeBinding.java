/*
 * Gives typed access to the bind_code layout, whose ConstraintLayout root holds a CodeEditText, a
 * TitleBar and four TextViews. inflate creates the layout and delegates to bind. bind resolves six
 * IDs one by one and returns an instance only when every lookup succeeds; otherwise it throws with
 * the resource name of the first missing ID. Every field is final and is set once in the private
 * constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.CodeEditText;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class BindCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with ID code_title_text. tvResend, tvSendTips and footerText come from
   * hint_text, code_subtitle_text and code_footer_text respectively.
   */
  @NonNull
  public final TextView tvNotReceived;

  @NonNull
  public final CodeEditText etCode;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvSendTips;

  @NonNull
  public final TextView footerText;

  /**
   * Relies on positional matching with the call in bind: hintText goes to tvResend and
   * subtitleText to tvSendTips. The compiler cannot catch a swap of same-typed TextView arguments.
   */
  private BindCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull CodeEditText codeInput, @NonNull TitleBar titleBar, @NonNull TextView hintText,
      @NonNull TextView subtitleText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.tvNotReceived = titleText;
    this.etCode = codeInput;
    this.titleBar = titleBar;
    this.tvResend = hintText;
    this.tvSendTips = subtitleText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but with attachToRoot false gives the root layout params from parent
    // while still returning the root itself. Attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bind_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.codeInput;
      // The cast assumes the view with ID codeInput is a CodeEditText. Any other view type there
      // throws ClassCastException instead of the missing-view error.
      CodeEditText codeInput = (CodeEditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.code_subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.code_footer_text;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new BindCodeBinding((ConstraintLayout) rootView, titleText, codeInput, titleBar,
          hintText, subtitleText, footerText);
    }
    // Reached only through a break. For example, if titleText was found but codeInput was not, id
    // is left at R.id.codeInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
