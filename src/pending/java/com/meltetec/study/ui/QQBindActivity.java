/*
 * Binds a QQ login to an existing account using the account and password typed into the form. The
 * QQ openid and access token arrive as intent extras, and initData reads them. initView binds the
 * views with ButterKnife and sets up the password field's delete icon and visibility toggle.
 * Submitting calls UserApi. On success the user is logged in, the login and phone registration
 * screens are finished, and this screen closes 400 ms later. onDestroy clears the static handler
 * and unbinds the views.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorsavan.support.widget.TitleBar;
import com.hjq.toast.ToastUtils;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.commons.AppHelper;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.net.ResultCallback2;
import com.meltetec.study.net.UserApi;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.widget.OkTipToast;

import io.reactivex.disposables.Disposable;

public class QQBindActivity extends BaseNewActivity {

    @BindView(R.id.edit_account)
    EditText accountEdit;
    @BindView(R.id.edit_pwd)
    EditText pwdEdit;
    @BindView(R.id.cbx_see)
    CheckBox seePwdCbx;
    @BindView(R.id.iv_pwd_del)
    ImageView pwdDeleteIv;
    @BindView(R.id.btn_submit)
    Button submitBtn;

    private String openId;
    private String accessToken;

    /**
     * Static, so it is shared by every instance. removeCallbacksAndMessages(null) in onDestroy
     * drops all pending posts, including a delayed finish.
     */
    private static Handler mainHandler = new Handler();
    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected int getViewRes() {
        return R.layout.activity_qq_bind;
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openid");
        accessToken = getIntent().getStringExtra("access_token");
    }

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle("QQ绑定");
        mTitleBar.setLeftButton((v)->finish());
        createLoading("绑定中..");
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The delete icon is visible only while the password field contains text.
                if (charSequence.toString().length() > 0) {
                    pwdDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    pwdDeleteIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // When the box is checked, the password is shown as plain text; when unchecked, it is
        // masked again.
        seePwdCbx.setOnCheckedChangeListener((v,b)->{
           pwdEdit.setTransformationMethod(
                   b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance()
           );
           pwdEdit.setSelection(pwdEdit.getText().toString().length()); // 将光标移至文字末尾
       });

    }

    @OnClick({R.id.btn_submit, R.id.iv_pwd_del})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                bindQQ();
                break;
            case R.id.iv_pwd_del:
                pwdEdit.setText("");
                break;
            default:
                break;
        }
    }
    private void bindQQ() {
        String userId = accountEdit.getText().toString().trim();
        String verifyCode = pwdEdit.getText().toString().trim();
        // Both fields are trimmed. If either is empty, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(getString(R.string.register_wait_toast));
            return;
        }
        // A missing openid or access token ends the method silently, with no toast and no loading
        // dialog.
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)){
            return;
        }
        // The dialog created in initView is dismissed on failure or on an unsuccessful result. On
        // success it stays up until the screen finishes.
        showLoading();
        UserApi.instance.bindQQByPasswrod(userId,verifyCode,openId, accessToken,new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable d) {
                // The request's Disposable is added to getMDisposable(), so it is held together
                // with the activity's other subscriptions.
                getMDisposable().add(d);
            }
            @Override
            public void onSuccess(ResultBean<Object> bean) {
                if(bean.isResult()){
                    // The response payload is converted to UserInfo before the user is logged in.
                    UserInfo userInfo = bean.getData(UserInfo.class);
                    onBindSuccess(userInfo);
                }else{
                    dismissLoading();
                    ToastUtils.show(QQBindActivity.this.getString(R.string.register_wait_toast));
                }

            }
            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }
        });
    }
    private void onBindSuccess(UserInfo userInfo) {
        OkTipToast.toastOkTip(this,true,getString(R.string.bind_success));
        UserInfo.login(this, userInfo);
        // Closes the login and phone registration screens, so the user does not return to them
        // after binding.
        AppHelper.getAppManager().finishActivity(LoginActivity.class);
        AppHelper.getAppManager().finishActivity(RegisterPhoneActivity.class);
        // The finish is delayed by 400 ms on the static handler, so the success tip appears before
        // the screen closes.
        mainHandler.postDelayed(() -> finish(),400);
    }

    /**
     * The extra keys "openid" and "access_token" must match the ones read in initData.
     */
    public static void startQQBindActivity(Context context,String openId,String accessToken) {
        Intent intent = new Intent(context, QQBindActivity.class);
        intent.putExtra("openid",openId);
        intent.putExtra("access_token",accessToken);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // unbinder is assigned in initView, so unbinding here relies on initView having run.
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

}
