/*
 * Binds R.layout.input_page to an EditText, a TitleBar and a footer TextView, and casts its root
 * to a LinearLayout. inflate inflates the layout, adds it to the parent only when asked, and calls
 * bind. bind finds the three views in order and throws NullPointerException naming the first ID it
 * cannot find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class InputPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final TextView footerView;

  /**
   * Holds the TitleBar with ID input_toolbar.
   */
  @NonNull
  public final TitleBar toolbar;

  private InputPageBinding(@NonNull LinearLayout rootView, @NonNull EditText inputView,
      @NonNull TitleBar toolbar, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.toolbar = toolbar;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams. With
    // attachToParent true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.input_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_view;
      // If the view with this ID is not an EditText, the cast in the assignment throws
      // ClassCastException instead of a missing-ID error.
      EditText inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.input_toolbar;
      TitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.input_footer_view;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      return new InputPageBinding((LinearLayout) rootView, inputView, toolbar, footerView);
    }
    // For example, when input_view and input_toolbar exist but input_footer_view does not, id
    // still holds input_footer_view here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
