/*
 * Gives typed access to the views of the account layout. Both inflate overloads end in bind, which
 * finds every exposed child by id under the root and only then builds the instance, so a binding
 * never holds a null view. If an id is absent, bind throws instead of returning and names the
 * first missing id. All fields are final and set once in the private constructor, which only bind
 * calls.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for activity_account: the account and security rows, their status texts and the logout row.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * This is the layout's root, and bind casts it to LinearLayout, so a root of another type fails
   * with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView accountErrorCheck;

  public final LinearLayout accountErrorLayout;

  /**
   * This child is looked up as a plain View, so the view under this id may be any widget type.
   */
  public final View accountIntervalView;

  public final LinearLayout accountLogoutLayout;

  public final LinearLayout accountPasswordLayout;

  public final TextView accountPhoneTip;

  public final LinearLayout accountQqLayout;

  public final LinearLayout accountVerifyLayout;

  public final LinearLayout accountWxLayout;

  public final TextView btnChangeBind;

  public final TextView btnUnbind;

  public final TextView tvLogoutStatus;

  public final TextView tvPhone;

  public final TextView tvQqStatus;

  public final TextView tvVerifyStatus;

  public final TextView tvWxStatus;

  private ActivityAccountBinding(LinearLayout rootView, TextView accountErrorCheck, LinearLayout accountErrorLayout, View accountIntervalView, LinearLayout accountLogoutLayout, LinearLayout accountPasswordLayout, TextView accountPhoneTip, LinearLayout accountQqLayout, LinearLayout accountVerifyLayout, LinearLayout accountWxLayout, TextView btnChangeBind, TextView btnUnbind, TextView tvLogoutStatus, TextView tvPhone, TextView tvQqStatus, TextView tvVerifyStatus, TextView tvWxStatus) {
    this.rootView = rootView;
    this.accountErrorCheck = accountErrorCheck;
    this.accountErrorLayout = accountErrorLayout;
    this.accountIntervalView = accountIntervalView;
    this.accountLogoutLayout = accountLogoutLayout;
    this.accountPasswordLayout = accountPasswordLayout;
    this.accountPhoneTip = accountPhoneTip;
    this.accountQqLayout = accountQqLayout;
    this.accountVerifyLayout = accountVerifyLayout;
    this.accountWxLayout = accountWxLayout;
    this.btnChangeBind = btnChangeBind;
    this.btnUnbind = btnUnbind;
    this.tvLogoutStatus = tvLogoutStatus;
    this.tvPhone = tvPhone;
    this.tvQqStatus = tvQqStatus;
    this.tvVerifyStatus = tvVerifyStatus;
    this.tvWxStatus = tvWxStatus;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView.
   */
  public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, so bind receives the layout root rather than the
    // parent. The parent, when given, only supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding views with all these ids, whether
   * it was inflated here or elsewhere. Each lookup searches the root and all its descendants.
   */
  public static ActivityAccountBinding bind(View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor and reaches
    // the throw. The lookups run in order of the ids' names, so the first missing id in that order
    // is the one reported.
    missingId: {
      id = R.id.account_error_check;
      TextView accountErrorCheck = rootView.findViewById(id);
      if (accountErrorCheck == null) {
        break missingId;
      }

      id = R.id.account_error_layout;
      LinearLayout accountErrorLayout = rootView.findViewById(id);
      if (accountErrorLayout == null) {
        break missingId;
      }

      id = R.id.account_interval_view;
      View accountIntervalView = rootView.findViewById(id);
      if (accountIntervalView == null) {
        break missingId;
      }

      id = R.id.account_logout_layout;
      LinearLayout accountLogoutLayout = rootView.findViewById(id);
      if (accountLogoutLayout == null) {
        break missingId;
      }

      id = R.id.account_password_layout;
      LinearLayout accountPasswordLayout = rootView.findViewById(id);
      if (accountPasswordLayout == null) {
        break missingId;
      }

      id = R.id.account_phone_tip;
      TextView accountPhoneTip = rootView.findViewById(id);
      if (accountPhoneTip == null) {
        break missingId;
      }

      id = R.id.account_qq_layout;
      LinearLayout accountQqLayout = rootView.findViewById(id);
      if (accountQqLayout == null) {
        break missingId;
      }

      id = R.id.account_verify_layout;
      LinearLayout accountVerifyLayout = rootView.findViewById(id);
      if (accountVerifyLayout == null) {
        break missingId;
      }

      id = R.id.account_wx_layout;
      LinearLayout accountWxLayout = rootView.findViewById(id);
      if (accountWxLayout == null) {
        break missingId;
      }

      id = R.id.btn_change_bind;
      TextView btnChangeBind = rootView.findViewById(id);
      if (btnChangeBind == null) {
        break missingId;
      }

      id = R.id.btn_unbind;
      TextView btnUnbind = rootView.findViewById(id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.tv_logout_status;
      TextView tvLogoutStatus = rootView.findViewById(id);
      if (tvLogoutStatus == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_qq_status;
      TextView tvQqStatus = rootView.findViewById(id);
      if (tvQqStatus == null) {
        break missingId;
      }

      id = R.id.tv_verify_status;
      TextView tvVerifyStatus = rootView.findViewById(id);
      if (tvVerifyStatus == null) {
        break missingId;
      }

      id = R.id.tv_wx_status;
      TextView tvWxStatus = rootView.findViewById(id);
      if (tvWxStatus == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view.
      return new ActivityAccountBinding((LinearLayout) rootView, accountErrorCheck, accountErrorLayout, accountIntervalView, accountLogoutLayout, accountPasswordLayout, accountPhoneTip, accountQqLayout, accountVerifyLayout, accountWxLayout, btnChangeBind, btnUnbind, tvLogoutStatus, tvPhone, tvQqStatus, tvVerifyStatus, tvWxStatus);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, for the message.
    // For example, a layout without tv_phone yields a message ending in id/tv_phone, after all the
    // earlier ids were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
