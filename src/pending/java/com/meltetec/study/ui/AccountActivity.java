/*
 * Shows the account-security screen: a masked phone number, a QQ binding label and a verification
 * label, with taps routed to phone binding, QQ binding or unbinding, password change, account
 * deletion feedback and verification. refreshBindStatus draws the labels from the locally saved
 * UserInfo and identifyStatus. loadUserInfo fetches the server profile, copies it into the saved
 * UserInfo and redraws. QQ binding goes through the Tencent SDK: startQqLogin opens the login,
 * onActivityResult hands the result to LoginListener, and LoginListener passes openid and token to
 * bindQq. EventBus events replace the verification status, close the screen or reset the QQ label.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.api.ObserverCallback;
import com.meltetec.study.api.UserApi;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.AccountVefChangeEvent;
import com.meltetec.study.entity.msgevent.CloseActivityEvent;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.entity.user.IdentifyStatusBean;
import com.meltetec.study.ui.user.AccountVerificationActivity;
import com.meltetec.study.ui.user.ChangePasswordActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountActivity extends BaseNewActivity {
    @BindView(R.id.accountQQTipTv) TextView accountQQTipTv;
    @BindView(R.id.mPhoneText) TextView mPhoneText;
    @BindView(R.id.titleBar) TitleBar titleBar;
    @BindView(R.id.logoutLayout) RelativeLayout logoutLayout;
    @BindView(R.id.accountVerificationTv) TextView accountVerificationTv;
    /**
     * Set by ButterKnife.bind in initView and released in onDestroy, so onDestroy relies on
     * initView having run.
     */
    Unbinder unbinder;

    /**
     * Recreated on every startQqLogin call; LoginListener stores the token and openid on this
     * instance before binding.
     */
    private Tencent tencent;
    /**
     * Created once and reused; onActivityResult passes it to the SDK, and it stays null until the
     * first startQqLogin.
     */
    private LoginListener loginListener;
    /**
     * Cached from the saved UserInfo by refreshBindStatus; onClick opens the bind flow (mode 1)
     * when it is empty and the change flow (mode 2) otherwise.
     */
    private String phoneNumber;
    /**
     * Set only from the server profile or an AccountVefChangeEvent; while null, the verification
     * label keeps its default and taps on the verification row do nothing.
     */
    private IdentifyStatusBean identifyStatus;

    private void startQqLogin() {
        tencent = Tencent.createInstance(getString(R.string.app_id), this);
        if (loginListener == null) {
            loginListener = new LoginListener();
        }
        // Requests the "get_user_info" scope; the result comes back through onActivityResult to
        // loginListener.
        tencent.login(this, "get_user_info", loginListener);
    }

    private class LoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                return;
            }
            try {
                // A non-JSON result, or a missing key in the getString calls below, throws and is
                // caught, so the bind is skipped and only a stack trace is printed.
                JSONObject jsonResponse = (JSONObject) o;
                if (jsonResponse.length() == 0) {
                    return;
                }

                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                String openId = jsonResponse.getString("openid");
                // All three values must be non-empty; the token and expiry are stored on the SDK
                // instance before the server bind is attempted.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)) {
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(openId);
                    bindQq(openId, accessToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            dismissLoading();
        }

        @Override
        public void onCancel() {
            dismissLoading();
        }
    }

    private void loadUserInfo() {
        // On a successful result with data, the profile fields are copied into the saved UserInfo
        // only if one already exists; loading is dismissed on success and failure, and the
        // subscription is tracked so onDestroy can clear it.
        UserApi.instance.getUserInfo(new ObserverCallback<ResultBean<Object>>() {
            @Override public void onSuccess(ResultBean<Object> bean) {
                if (bean.isResult()) {
                    UserActualInfo userActualInfo = bean.getData(UserActualInfo.class);
                    if (userActualInfo != null) {
                        identifyStatus = userActualInfo.getIdentify();
                        UserInfo userInfo = UserInfo.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setAvatar_url(userActualInfo.getAvatarver());
                            userInfo.setNickname(userActualInfo.getNickName());
                            userInfo.setStudentid(userActualInfo.getStudentid());
                            userInfo.setMobile(userActualInfo.getMobile());
                            userInfo.setQq(userActualInfo.getQq());
                            // Only a vip value of exactly 1 marks the user as VIP; any other
                            // number saves false.
                            userInfo.setIsVip(userActualInfo.getVip() == 1);
                            UserInfo.saveUserInfo(userInfo);
                        }
                        // Runs even without a saved UserInfo, so the newly fetched identifyStatus
                        // can still redraw the verification label.
                        refreshBindStatus();
                    }
                } else {
                    showError(bean);
                }
                dismissLoading();
            }

            @Override public void onDisposable(Disposable disposable) {
                getMDisposable().add(disposable);
            }

            @Override public void onFailure(String errorMessage) {
                dismissLoading();
            }
        });
    }

    private void bindQq(String openId, String accessToken) {
        showLoading();
        UserApi.instance.bindQQ(openId, accessToken, new ObserverCallback<ResultBean<Object>>() {
            @Override public void onSuccess(ResultBean<Object> bean) {
                if (bean.isResult()) {
                    // The saved UserInfo is replaced by the server's returned user, so the redraw
                    // that follows reads the QQ state from that record.
                    UserInfo userInfo = bean.getData(UserInfo.class);
                    UserInfo.saveUserInfo(userInfo);
                    refreshBindStatus();
                } else {
                    showError(bean);
                }
                dismissLoading();
            }

            @Override public void onDisposable(Disposable disposable) {
                getMDisposable().add(disposable);
            }

            @Override public void onFailure(String errorMessage) {
                dismissLoading();
            }
        });
    }

    private void refreshBindStatus() {
        UserInfo userInfo = UserInfo.getUserInfo();
        // With no saved user, only the QQ label is reset and the method returns before the
        // verification label is touched.
        if (userInfo == null) {
            accountQQTipTv.setText("未绑定");
            return;
        } else {
            phoneNumber = userInfo.getMobile();
            // An empty mobile leaves the phone label with whatever text it already had.
            if (!TextUtils.isEmpty(phoneNumber)) {
                mPhoneText.setText(TextFormatter.INSTANCE.midleReplaceStar(phoneNumber));
            }

            String QQStr = userInfo.getQq();
            // The bound label is shown only when the saved qq field equals that exact text; null
            // or any other value shows not bound, and the QQ row's click handler reads this label
            // back.
            if ("已绑定".equals(QQStr)) {
                accountQQTipTv.setText("已绑定");
            } else {
                accountQQTipTv.setText("未绑定");
            }
        }

        // Default label, overwritten only by the branches below; for example orgStatus 3 with
        // status 2 and a non-empty name shows the name, while orgStatus 3 with status 1 keeps the
        // default.
        accountVerificationTv.setText("未认证");
        if (identifyStatus != null) {
            if (identifyStatus.getOrgStatus() == 3) {
                //个人状态
                if (identifyStatus.getStatus() == 2 && !TextUtils.isEmpty(identifyStatus.getName())) {
                    accountVerificationTv.setText(identifyStatus.getName());
                }
            } else {
                //组织状态
                if (identifyStatus.getOrgStatus() == 2 || identifyStatus.getOrgStatus() == 0) {
                    if (!TextUtils.isEmpty(identifyStatus.getOrgName())) {
                        accountVerificationTv.setText(identifyStatus.getOrgName());
                    }
                } else if (identifyStatus.getOrgStatus() == 1) {
                    if (!TextUtils.isEmpty(identifyStatus.getName())) {
                        accountVerificationTv.setText(identifyStatus.getName());
                    }
                }
            }
        }
    }

    public static void startThis(Context con) {
        Intent i = new Intent(con, AccountActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets a non-Activity context start this screen; when the intent reaches an
        // existing instance, onNewIntent reloads the profile.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(i);
    }

    @Override protected int getViewRes() {
        return R.layout.activity_account;
    }

    @Override public void initData() {
        // Draws the cached state at once, then refreshes it from the server.
        refreshBindStatus();
        loadUserInfo();
    }

    @Override public void initView() {
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleBar.setTitle("账户安全");
        // This loading dialog is the one shown by bindQq and dismissed by the callbacks.
        createLoading("绑定中...");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login / app bar request codes
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these request codes are forwarded to the SDK listener; every result still
            // reaches super.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({
            R.id.phoneBindView, //手机号绑定/修改
            R.id.qqBindView, //QQ账号绑定
            R.id.passwordView, // 修改密码
            R.id.logoutLayout, //注销账号
            R.id.verificationView // 账户认证
    }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneBindView: {
                //先判断是否绑定手机号
                if (TextUtils.isEmpty(phoneNumber)) { //未绑定 绑定
                    RegisterPhoneActivity.startThis(this, 1, "bind");
                } else { //已绑定 更改绑定
                    RegisterPhoneActivity.startThis(this, 2, "change");
                }
            }
            break;
            case R.id.qqBindView: {
                // The choice follows the label text, so it reflects whatever refreshBindStatus or
                // a RefreshEvent last wrote.
                String QQStr = accountQQTipTv.getText().toString();
                if ("已绑定".equals(QQStr)) {
                    startActivity(new Intent(this, UnBindQQActivity.class));
                } else {
                    startQqLogin();
                }
            }
            break;
            case R.id.passwordView: // 修改密码
                ChangePasswordActivity.Companion.startActivity(this);
                break;
            case R.id.logoutLayout: // 注销账号
                FeedBackActivity.launchActivity(this, 10010);
                break;
            case R.id.verificationView: {
                // 前去认证
                if (identifyStatus != null) {
                    // The flag passed is true for every status except 3.
                    AccountVerificationActivity.Companion.startActivity(this, identifyStatus.getStatus() != 3);
                }
            }
            break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Pending requests are disposed so their callbacks do not run against views that unbind is
        // about to clear.
        getMDisposable().clear();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountVefChangeEvent event) {
        // Only stores the new status; the labels are not redrawn until the next refreshBindStatus,
        // such as on onRestart.
        if (event == null) return;
        IdentifyStatusBean verBean = event.getVerBean();
        if (verBean != null) {
            identifyStatus = verBean;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(CloseActivityEvent event) {
        // Finishes only when the event names this activity by its local class name.
        if (event.activityName.equals(getLocalClassName())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(RefreshEvent event) {
        // Only code 3 is handled; it resets the QQ label without changing the saved UserInfo, and
        // the null check skips views already cleared by unbind.
        if (event.getCode() != 3) return;
        if (accountQQTipTv != null) {
            accountQQTipTv.setText("未绑定");
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch through startThis reaching this instance refetches the profile.
        loadUserInfo();
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Redraws labels from the saved UserInfo and the current identifyStatus when the screen
        // comes back into view.
        refreshBindStatus();
    }
}
