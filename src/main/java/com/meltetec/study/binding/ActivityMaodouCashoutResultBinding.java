/*
 * Gives typed access to the cash-out result layout: three text views and the title bar. bind
 * checks each id in turn under the root and builds the binding only when all four views are found,
 * so its fields are never null. Otherwise it throws, naming the id that failed.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/**
 * Binding for activity_maodou_cashout_result: the result texts and the button that closes the screen.
 */
public final class ActivityMaodouCashoutResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TitleBar titleBar;

  private ActivityMaodouCashoutResultBinding(LinearLayout rootView, TextView firstText, TextView secondText, TextView thirdText, TitleBar titleBar) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMaodouCashoutResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMaodouCashoutResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent, if any, only shapes the root's layout parameters here. Attachment happens
    // afterwards, so bind always gets the inflated root itself.
    View root = inflater.inflate(R.layout.activity_maodou_cashout_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMaodouCashoutResultBinding bind(View rootView) {
    // Keeps the id currently being checked; after a break out of the block, it is the missing one.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The view under title_bar must be a TitleBar, because a different widget there would fail
      // the assignment's implicit cast.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityMaodouCashoutResultBinding((LinearLayout) rootView, firstText, secondText, thirdText, titleBar);
    }
    // For example, a root missing third_text but holding first_text and second_text reports
    // third_text, and title_bar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
