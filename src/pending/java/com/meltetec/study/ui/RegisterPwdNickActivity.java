/*
 * Final registration screen: it collects a password and nickname and sends them to
 * UserApi.appRegister together with the mobile number and verify code passed in as intent extras.
 * The boolean extra "isSupplement" picks one of two modes. In supplement mode the nickname is
 * prefilled from an extra, and "openid" and "access_token" are sent. Otherwise a random nickname
 * is requested from the server. On success the user is logged in, the earlier login and phone
 * screens are closed and this screen finishes after a short delay. Every subscription goes into
 * getMDisposable(), which onDestroy clears before unbinding the views.
 */
package com.meltetec.study.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.commons.AnalyticsHelper;
import com.meltetec.study.commons.AppHelper;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.net.ResultCallback2;
import com.meltetec.study.net.UserApi;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.util.ToastUtil;
import com.meltetec.study.widget.OkTipToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * The BindView fields are filled by ButterKnife.bind in initView and set back to null by unbinder
 * in onDestroy, so they may be used only between those two calls.
 */
public class RegisterPwdNickActivity extends BaseNewActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.ck_see_pwd)
    CheckBox ckSeePwd;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_tip_nickname)
    TextView tvTipNickname;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.tv_tip_nickname_repeat)
    TextView tvTipNicknameRepeat;
    /**
     * Starts as "" and is overwritten with the nickname field's text when finish is pressed.
     */
    private String nickname = "";
    private Unbinder unbinder;
    /**
     * verifyCode and mobile come from intent extras and go to appRegister unchanged, so they are
     * null if the caller omitted them.
     */
    private String verifyCode;
    private String mobile;
    /**
     * Decides the title, where the nickname comes from, the loading message and whether
     * openid/access_token are sent.
     */
    private boolean isSupplement;

    @Override
    protected int getViewRes() {
        return R.layout.activity_register_pwd_nick;
    }

    @Override
    public void initView() {
        // Must run before any bound field below is touched.
        unbinder = ButterKnife.bind(this);
        isSupplement = getIntent().getBooleanExtra("isSupplement", false);
        mobile = getIntent().getStringExtra("mobile");
        verifyCode = getIntent().getStringExtra("verifycode");
        String message;
        if (isSupplement) {
            mTitleBar.setTitle("完善资料");
            nickname = getIntent().getStringExtra("qqNickname");
            // TextUtils.isEmpty is also true for null, so a missing extra ends up as "" rather
            // than null.
            if (TextUtils.isEmpty(nickname)) {
                nickname = "";
            }
            etNickname.setText(nickname);
            tvTipNickname.setText(getString(R.string.a_complete_nickname));
            message = "提交中...";
        } else {
            mTitleBar.setTitle("注册");
            tvTipNickname.setText(getString(R.string.a_not_complete_nickname));
            // The request is asynchronous and fills the field only when the result flag is true
            // and the nickname is non-empty; otherwise the field stays empty and the user has to
            // type one.
            ApiClient.getInstance().RegisterGetRndNickName(new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isResult()) {
                        nickname = result.getDataStr("nickname");
                        if (!TextUtils.isEmpty(nickname)) {
                            etNickname.setText(nickname);
                        }
                    }
                }
            });
            message = "注册中...";
        }
        // Builds the loading dialog with the mode's message; showLoading in onClick only displays
        // it.
        createLoading(message);
        // Checked shows the password as plain text. Changing the transformation method moves the
        // cursor, so setSelection puts it back at the end, e.g. index 3 for "abc".
        ckSeePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etPwd.setSelection(etPwd.getText().toString().length());
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the password is non-empty. Tapping it clears
                // the text, which brings this watcher back here to hide the icon.
                if (s.toString().length() > 0) {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPwdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the nickname hides the repeat tip. INVISIBLE keeps its layout space,
                // so the screen does not shift.
                tvTipNicknameRepeat.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick({R.id.btn_finish, R.id.iv_pwd_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                nickname = etNickname.getText().toString();
                // Only the password is trimmed, so "  " counts as an empty password and shows the
                // first toast.
                String pwd = etPwd.getText().toString().trim();
                String toastMsg;
                // The password is checked before the nickname; the first empty one shows a toast
                // and returns without sending anything.
                if (TextUtils.isEmpty(pwd)) {
                    toastMsg = "请输入密码";
                    ToastUtil.showToast(this, toastMsg);
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    toastMsg = "请输入昵称";
                    ToastUtil.showToast(this, toastMsg);
                    return;
                }
                // These stay "" in normal registration; only supplement mode reads them from the
                // intent.
                String openId = "";
                String token = "";
                if (isSupplement) {
                    openId = getIntent().getStringExtra("openid");
                    token = getIntent().getStringExtra("access_token");
                }
                // Shown before the request; each callback path below dismisses it.
                showLoading();

                UserApi.Companion.appRegister(mobile, pwd, verifyCode, nickname, openId, token, new ResultCallback2<ResultBean<Object>>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // Registering the request here lets onDestroy's clear() cancel it if the
                        // screen goes away first.
                        getMDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(ResultBean<Object> result) {
                        if (result.isResult()) {
                            UserInfo info = result.getData(UserInfo.class);
                            // A success flag without user data only dismisses the loading dialog
                            // and keeps the screen open, with no toast.
                            if (info == null) {
                                dismissLoading();
                                return;
                            }
                            // Login state is stored before the analytics call and the toast, so
                            // both see a logged-in user.
                            UserInfo.login(RegisterPwdNickActivity.this, info);
                            AnalyticsHelper.onRegister(RegisterPwdNickActivity.this,info);
                            OkTipToast.toastOkTip(RegisterPwdNickActivity.this, true, getString(R.string.a_register_success));
                            //关闭原界面
                            AppHelper.getAppManager().finishActivity(LoginActivity.class);
                            AppHelper.getAppManager().finishActivity(RegisterPhoneActivity.class);
                            // The first tick after 500 ms finishes the screen, leaving the success
                            // toast visible briefly; the subscription is held in getMDisposable(),
                            // which onDestroy clears.
                            getMDisposable().add(Observable.interval(500, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                                finish();
                            }));
                        } else {
                            // A server-side rejection shows the server's message and leaves the
                            // inputs as they are, so the user can change them and retry.
                            ToastUtil.showToast(RegisterPwdNickActivity.this, result.getErrormsg());
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure only hides the loading dialog and shows no message.
                        dismissLoading();
                    }
                });
                break;
            case R.id.iv_pwd_delete:
                etPwd.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending registration and the finish timer before unbind() sets the view
        // fields to null.
        getMDisposable().clear();
        unbinder.unbind();
    }
}
