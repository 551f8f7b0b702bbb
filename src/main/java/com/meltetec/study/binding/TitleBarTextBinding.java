/*
 * Binds the activity_et_searchview layout, a LinearLayout root holding three TextViews and a
 * TitleBar. Either inflate overload delegates to bind, which finds the four IDs in order and
 * throws a NullPointerException carrying the resource name of the first missing one.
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

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitleBarTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExampleText1;

  @NonNull
  public final TextView tvExampleText2;

  @NonNull
  public final TextView tvExampleText3;

  /**
   * TitleBar comes from a separate widget package; bind only finds and casts it, configuring
   * nothing.
   */
  @NonNull
  public final TitleBar vtb;

  private TitleBarTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExampleText1,
      @NonNull TextView tvExampleText2, @NonNull TextView tvExampleText3, @NonNull TitleBar vtb) {
    this.rootView = rootView;
    this.tvExampleText1 = tvExampleText1;
    this.tvExampleText2 = tvExampleText2;
    this.tvExampleText3 = tvExampleText3;
    this.vtb = vtb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attaching happens in the next step,
    // where a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_et_searchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.tv_example_text1;
      TextView tvExampleText1 = (TextView) rootView.findViewById(id);
      if (tvExampleText1 == null) {
        break missingId;
      }

      id = R.id.tv_example_text2;
      TextView tvExampleText2 = (TextView) rootView.findViewById(id);
      if (tvExampleText2 == null) {
        break missingId;
      }

      id = R.id.tv_example_text3;
      TextView tvExampleText3 = (TextView) rootView.findViewById(id);
      if (tvExampleText3 == null) {
        break missingId;
      }

      id = R.id.vtb;
      // Cast to TitleBar, so a view of another type under ID vtb throws ClassCastException instead
      // of producing the missing-view message.
      TitleBar vtb = (TitleBar) rootView.findViewById(id);
      if (vtb == null) {
        break missingId;
      }

      // The root is cast last, so any root other than a LinearLayout throws ClassCastException
      // after all four children were found.
      return new TitleBarTextBinding((LinearLayout) rootView, tvExampleText1, tvExampleText2,
          tvExampleText3, vtb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
