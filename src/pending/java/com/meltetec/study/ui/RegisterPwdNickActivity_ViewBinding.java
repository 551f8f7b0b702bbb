/*
 * Wires RegisterPwdNickActivity to its layout: each annotated field is looked up by id in a root
 * view, and clicks on the delete icon and the finish button go to target.onClick. The one-argument
 * constructor uses the window's decor view as that root. unbind() reverses every step and may run
 * only once.
 */
package com.meltetec.study.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public class RegisterPwdNickActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private RegisterPwdNickActivity target;

  /**
   * The two clickable views are kept only so unbind() can remove their listeners.
   */
  private View viewPwdDelete;

  private View viewFinish;

  public RegisterPwdNickActivity_ViewBinding(RegisterPwdNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPwdNickActivity_ViewBinding(final RegisterPwdNickActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately if the id is missing or has the wrong type; the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ckSeePwd = Utils.findRequiredViewAsType(source, R.id.ck_see_pwd, "field 'ckSeePwd'", CheckBox.class);
    // Found first as a plain View and then cast, because the same view serves as a field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    viewPwdDelete = view;
    // DebouncingOnClickListener drops a quickly repeated click, so a double tap on finish does not
    // start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.tvTipNickname = Utils.findRequiredViewAsType(source, R.id.tv_tip_nickname, "field 'tvTipNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTipNicknameRepeat = Utils.findRequiredViewAsType(source, R.id.tv_tip_nickname_repeat, "field 'tvTipNicknameRepeat'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterPwdNickActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.etPwd = null;
    target.ckSeePwd = null;
    target.ivPwdDelete = null;
    target.etNickname = null;
    target.tvTipNickname = null;
    target.btnFinish = null;
    target.tvTipNicknameRepeat = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    viewPwdDelete.setOnClickListener(null);
    viewPwdDelete = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
