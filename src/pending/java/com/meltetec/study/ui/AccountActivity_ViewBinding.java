/*
 * Binds AccountActivity's views and click handlers from a view tree and undoes that binding. The
 * constructor looks up each required view, assigns the activity's fields and sends clicks on five
 * rows to target.onClick through debouncing listeners. The clickable views are also kept in
 * private fields so unbind can detach their listeners after the activity's fields are nulled.
 * unbind works once; a second call throws.
 */
package com.meltetec.study.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.accountQQTipTv = Utils.findRequiredViewAsType(source, R.id.accountQQTipTv, "field 'accountQQTipTv'", TextView.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.mPhoneText, "field 'mPhoneText'", TextView.class);
    View view;
    // logoutLayout is both a field and a click target, so it is found once, cast for the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.logoutLayout, "field 'logoutLayout' and method 'onClick'");
    target.logoutLayout = Utils.castView(view, R.id.logoutLayout, "field 'logoutLayout'", RelativeLayout.class);
    logoutLayoutView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one tap
    // starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountVerificationTv = Utils.findRequiredViewAsType(source, R.id.accountVerificationTv, "field 'accountVerificationTv'", TextView.class);
    // Click-only rows: no activity field, only the private reference needed to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.phoneBindView, "method 'onClick'");
    phoneBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqBindView, "method 'onClick'");
    qqBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordView, "method 'onClick'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verificationView, "method 'onClick'");
    verificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind call fail on the check above.
    this.target = null;

    target.titleBar = null;
    target.accountQQTipTv = null;
    target.mPhoneText = null;
    target.logoutLayout = null;
    target.accountVerificationTv = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // classes.
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    phoneBindView.setOnClickListener(null);
    phoneBindView = null;
    qqBindView.setOnClickListener(null);
    qqBindView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    verificationView.setOnClickListener(null);
    verificationView = null;
  }

  private View logoutLayoutView;
  private View phoneBindView;
  private View qqBindView;
  private View passwordView;
  private View verificationView;
}
