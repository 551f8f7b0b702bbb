/*
 * Binds the activity_mass_success layout, whose root is a LinearLayout, to three typed view
 * fields. inflate inflates the layout and passes its root to bind. bind finds success_title_text,
 * titleBar and success_subtitle_text in that order and throws, naming the first one that is
 * absent, so an instance exists only when all three are present.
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

public final class ActivityMassSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTips;

  /**
   * Arguments arrive in bind's lookup order, so titleText becomes tvComplete and subtitleText
   * becomes tvTips.
   */
  private ActivityMassSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TitleBar titleBar, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.tvComplete = titleText;
    this.titleBar = titleBar;
    this.tvTips = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMassSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMassSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root. With attachToParent
    // true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_mass_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMassSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.success_title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.success_subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ActivityMassSuccessBinding((LinearLayout) rootView, titleText, titleBar,
          subtitleText);
    }
    // id still holds the ID whose lookup returned null, for example R.id.titleBar if only the
    // title text was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
