/*
 * Attaches the views of a QQBindActivity to its fields and routes clicks on the password-delete
 * icon and the submit button to the activity's onClick. The constructor looks up each view under
 * the given root and throws if a required view is missing or has the wrong type. unbind reverses
 * the work, and it may run only once.
 */
package com.meltetec.study.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsavan.support.widget.TitleBar;

public class QQBindActivity_ViewBinding implements Unbinder {
  private QQBindActivity target;

  private View submitBtnView;

  private View pwdDeleteIvView;

  public QQBindActivity_ViewBinding(QQBindActivity target) {
    // This form searches the activity window's decor view, so the activity's content view must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public QQBindActivity_ViewBinding(final QQBindActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131232343, "field 'mTitleBar'", TitleBar.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, 2131231128, "field 'accountEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, 2131231134, "field 'pwdEdit'", EditText.class);
    target.seePwdCbx = Utils.findRequiredViewAsType(source, 2131230974, "field 'seePwdCbx'", CheckBox.class);
    view = Utils.findRequiredView(source, 2131231388, "field 'pwdDeleteIv' and method 'onClick'");
    target.pwdDeleteIv = Utils.castView(view, 2131231388, "field 'pwdDeleteIv'", ImageView.class);
    // The view is kept here so unbind can detach its listener after the target's field has been
    // cleared.
    pwdDeleteIvView = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so one tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131230906, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, 2131230906, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QQBindActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.accountEdit = null;
    target.pwdEdit = null;
    target.seePwdCbx = null;
    target.pwdDeleteIv = null;
    target.submitBtn = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    pwdDeleteIvView.setOnClickListener(null);
    pwdDeleteIvView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
