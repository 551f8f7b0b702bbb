/*
 * Runs a phone number plus SMS code screen in three modes, chosen by the "startType" extra: 0
 * registers or logs in by code, 1 binds a number with a bindType, and 2 verifies the user's
 * current number. Phone field edits and server replies change the integer verifyState, and
 * updateVerifyButton shows that state on the get-code button. State 3 starts a 60-second Timer
 * countdown that ends in state 4. In modes 0 and 1, onClick first asks the server whether the
 * number is already registered and runs its action only when it is not; mode 2 skips that check. A
 * separate voice-code countdown is tracked in voiceCodeState.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.util.ToastUtil;
import com.meltetec.study.widget.OkTipToast;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPhoneActivity extends BaseNoInitDataActivity {

    EditText phoneEdit;
    Button getCodeBtn;
    ImageView clearBtn;
    EditText codeEdit;
    Button nextBtn;
    TextView agreementTv;
    TextView qqBindTv;
    TextView hintTv;
    private TextView countdownTipView;

    /**
     * True only in mode 0 when the "isSupplement" extra is set; QQ openid, token and nickname are
     * then forwarded, and the QQ bind link works.
     */
    boolean isSupplement = false;
    /**
     * Values as handled by updateVerifyButton: 0 cannot request, 1 request in flight, 2 can
     * request, 3 sent and counting down, 4 can request again.
     */
    private int verifyState;
    Timer timer;
    TimerTask timerTask;
    /**
     * Seconds left in the SMS countdown; it is decremented on the Timer thread and shown on the UI
     * thread.
     */
    int countdownSeconds;
    int startType = 0;
    String bindType;
    /**
     * The cached user's mobile number, or empty when there is no user or number; in mode 2 the
     * code is sent to and checked against this value.
     */
    String oldMobile;
    //5:语音验证码倒计时中, 6:可获取语音验证码
    private int voiceCodeState = 6;

    @Override
    public int getViewRes() {
        return 2131427403;
    }

    @Override
    protected void initView() {
        phoneEdit = (EditText) $(R.id.item_register_edit_et);
        getCodeBtn = (Button) $(R.id.item_register_edit_get_code_btn);
        clearBtn = (ImageView) $(R.id.item_register_edit_clear_btn);
        codeEdit = (EditText) $(R.id.item_register_edit_code_et);
        nextBtn = (Button) $(R.id.next_btn);
        agreementTv = (TextView) $(R.id.hint_tv);
        qqBindTv = (TextView) $(R.id.qq_bind_tv);
        hintTv = (TextView) $T(R.id.notice_tv);
        countdownTipView = (TextView) $(R.id.count_tv);
        // Any value other than 1 or 2 takes the register path below.
        startType = getIntent().getIntExtra("startType", 0);
        oldMobile = UserInfo.getUserInfo() != null && UserInfo.getUserInfo().getMobile() != null ? UserInfo.getUserInfo().getMobile() : "";
        if (startType == 1) {
            setTitle("绑定手机");
            nextBtn.setText("绑定");
            agreementTv.setVisibility(View.GONE);
            hintTv.setVisibility(View.GONE);
            bindType = getIntent().getStringExtra("bindType");
        } else if (startType == 2) {
            setTitle("验证旧手机");
            nextBtn.setText("确定");
            agreementTv.setVisibility(View.GONE);
            hintTv.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
            bindType = getIntent().getStringExtra("bindType");
            // The button is enabled at once because the number in this mode is fixed.
            verifyState = 2;
            updateVerifyButton();
            // Only an 11-character number is masked; for example 12345678901 shows as 123****8901.
            if (!TextUtils.isEmpty(oldMobile) && oldMobile.length() == 11) {
                phoneEdit.setText(oldMobile.substring(0, 3) + "****" + oldMobile.substring(7));
            }
            // The field is locked because mode 2 always uses oldMobile, not the masked text.
            phoneEdit.setEnabled(false);
            phoneEdit.setTextColor(getResources().getColor(2131034518));
        } else {
            isSupplement = getIntent().getBooleanExtra("isSupplement", false);
            if (isSupplement) {
                setTitle("完善资料");
                // Joins three string resources, showing the middle one in blue with a line break
                // after it.
                qqBindTv.setText(Html.fromHtml(getString(2131755385) + "<font color='#42bdfe'>" + getString(2131755386) + "<br /></font>" + getString(2131755387)));
            } else {
                setTitle("注册");
            }
        }
        // The watcher is attached after the mode setup, so the masked text written in mode 2 does
        // not pass through it and reset verifyState.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a code is counting down, edits leave the button state alone.
                if (verifyState == 3) {
                    return;
                }
                if (s.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                    // A number that passes checkMobile enables requesting (state 2); anything else
                    // disables it (state 0).
                    if (DisplayUtils.checkMobile(s.toString())) {
                        verifyState = 2;
                    } else {
                        verifyState = 0;
                    }
                } else {
                    clearBtn.setVisibility(View.GONE);
                    verifyState = 0;
                }
                updateVerifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * State 3 does not set the text itself, because startCountdown writes the remaining seconds.
     * It also uses a smaller text size; a state outside 0 to 4 changes nothing.
     */
    private void updateVerifyButton() {
        String text = "获取验证码";
        switch (verifyState) {
            case 0://不可点击
                text = "获取验证码";
                this.getCodeBtn.setText(text);
                getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                getCodeBtn.setBackgroundResource(2131165335);
                getCodeBtn.setClickable(false);
                break;
            case 1://获取中
                text = "获取中...";
                this.getCodeBtn.setText(text);
                getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                getCodeBtn.setBackgroundResource(2131165335);
                getCodeBtn.setClickable(false);
                break;
            case 2://获取验证码
                text = "获取验证码";
                this.getCodeBtn.setText(text);
                getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                getCodeBtn.setBackgroundResource(2131165326);
                getCodeBtn.setClickable(true);
                break;
            case 3://已发送
                clearBtn.setVisibility(View.GONE);
                getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                getCodeBtn.setBackgroundResource(2131165335);
                getCodeBtn.setClickable(false);
                startCountdown();
                break;
            case 4://重新获取
                text = "重新获取";
                this.getCodeBtn.setText(text);
                getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                getCodeBtn.setBackgroundResource(2131165326);
                getCodeBtn.setClickable(true);
                break;
        }
    }

    /**
     * On success the new number is written to the cached UserInfo and saved, and then the screen
     * closes.
     */
    private void bindMobile() {
        ApiClient.getInstance().bindMobileByPhone(phoneEdit.getText().toString(), codeEdit.getText().toString(), bindType, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (checkResult(result)) {
                    showToast(result.getMsg());
                    UserInfo userInfo = UserInfo.getUserInfo();
                    userInfo.setMobile(phoneEdit.getText().toString().trim());
                    UserInfo.saveUserInfo(userInfo);
                    finish();
                }
            }
        });
    }

    /**
     * Each reference is nulled after it is cancelled, so a repeat call does nothing.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called with mode 1 or 2; verifyOldPhone uses it to open mode 1 with bindType "change".
     */
    public static void startThis(Context context, int startType, String bindType) {
        Intent intent = new Intent(context, RegisterPhoneActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("bindType", bindType);
        context.startActivity(intent);
    }

    private void checkMobileExists(final PhoneNumberCallback callback) {
        ApiClient.getInstance().checkMobileExist(phoneEdit.getText().toString(), new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                // isResult true means the number is already registered, so a toast is shown
                // instead of running the callback; the message differs between mode 0 and the
                // other modes.
                if (result.isResult()) {
                    showToast(getString(startType != 0 ? 2131755408 : 2131755407));
                } else {
                    if (callback != null) {
                        callback.phoneNumberNotExist();
                    }
                }
            }
        });
    }

    private void verifyOldPhone() {
        // The check uses oldMobile rather than the field; on success this screen closes and a
        // mode-1 copy opens to bind the new number.
        ApiClient.getInstance().verifyPhone(oldMobile, codeEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (checkResult(result)) {
                    finish();
                    startThis(RegisterPhoneActivity.this, 1, "change");
                }
            }
        });
    }

    private void verifyCodeLogin() {
        //手机号+短信验证码登录
        ApiClient.getInstance().LoginCheckVerifyCode(phoneEdit.getText().toString(), codeEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(Result result) {

                if (checkResult(result)) {
                    // Per the inline note, result code "0" means the number has no account yet, so
                    // the number and code are passed on to RegisterPwdNickActivity.
                    if ("0".equals(result.getResultCode())) {
                        //未注册,下一步
                        Intent i = new Intent(activity, RegisterPwdNickActivity.class);
                        i.putExtra("isSupplement", isSupplement);
                        if (isSupplement) {
                            i.putExtra("openid", RegisterPhoneActivity.this.getIntent().getStringExtra("openid"));
                            i.putExtra("access_token", RegisterPhoneActivity.this.getIntent().getStringExtra("access_token"));
                            i.putExtra("qqNickname", RegisterPhoneActivity.this.getIntent().getStringExtra("qqNickname"));
                        }
                        i.putExtra("mobile", phoneEdit.getText().toString());
                        i.putExtra("verifycode", codeEdit.getText().toString());
                        startActivity(i);
                        // Lets a new code be requested about one second later if the user comes
                        // back to this screen.
                        resetVerifyButtonDelayed();
                    } else {
                        showToast(getString(2131755411));
                    }
                }
            }
        });
    }

    private void requestVerifyCode() {
        // Only states 2 and 4 may request, so taps while a request is in flight or a countdown
        // runs are ignored.
        if (verifyState != 2 && verifyState != 4) {
            return;
        }
        // State 1 disables the button during the call; success moves to 3 and starts the
        // countdown, and failure returns to 2.
        verifyState = 1;
        updateVerifyButton();
        // Mode 2 sends to the stored number, because the field holds only the masked form.
        ApiClient.getInstance().getVerifyCode(startType == 2 ? oldMobile : phoneEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (checkResult(result)) {
                    verifyState = 3;
                    updateVerifyButton();
                    OkTipToast.toastOkTip(activity, true, getString(2131755410));
                } else {
                    verifyState = 2;
                    updateVerifyButton();
                }
            }
        });
    }

    private void resetVerifyButtonDelayed() {
        // The running countdown is stopped first; after a 1010 ms delay the field (except in mode
        // 2), the clear icon and state 2 are restored.
        stopTimer();
        rootView.postDelayed(() -> {
            if (startType != 2) {
                phoneEdit.setEnabled(true);
            }
            clearBtn.setVisibility(View.VISIBLE);
            verifyState = 2;
            updateVerifyButton();
        }, 1010);
    }

    /**
     * Trace: the text shows 60s at once, and the task first runs after 1000 ms and then every 1000
     * ms. After 60 ticks the count reaches 0, the state becomes 4, and the task and the timer
     * stop.
     */
    private void startCountdown() {
        stopTimer();
        countdownSeconds = 60;
        phoneEdit.setEnabled(false);
        clearBtn.setVisibility(View.GONE);
        getCodeBtn.setText("已发送（" + countdownSeconds + "s）");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's thread, so every view change is posted to the UI
                // thread.
                countdownSeconds--;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeBtn.setText("已发送（" + countdownSeconds + "s）");
                    }
                });
                if (countdownSeconds == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is re-enabled in every mode except 2, where the number is
                            // fixed.
                            phoneEdit.setEnabled(startType != 2);
                            clearBtn.setVisibility(View.VISIBLE);
                            verifyState = 4;
                            updateVerifyButton();

                        }
                    });
                    // Both the task and the timer are cancelled so that no further ticks run.
                    cancel();
                    timer.cancel();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps ticks from updating views after the activity is gone.
        stopTimer();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the next and get-code cases assign this; every other path returns before the
        // existence check at the end.
        PhoneNumberCallback phoneNumberCallback;
        switch (v.getId()) {
            case R.id.next_btn:
                // Mode 2 validates the stored number, because the field shows the masked form.
                String phoneNum = startType == 2 ? oldMobile : phoneEdit.getText().toString();
                if (phoneNum.length() > 0 && DisplayUtils.checkMobile(phoneNum)
                    && codeEdit.getText().toString().length() > 0) {
                    if (startType != 2) {
                        phoneNumberCallback = () -> {
                            switch (startType) {
                                case 0:
                                    verifyCodeLogin();
                                    break;
                                case 1:
                                    bindMobile();
                                    break;
                            }
                        };
                    } else {
                        verifyOldPhone();
                        return;
                    }
                } else {
                    // Reached when the number is invalid or the code is empty; an invalid number
                    // is reported first.
                    if (!DisplayUtils.checkMobile(phoneNum)) {
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    if (codeEdit.getText().toString().length() <= 0) {
                        showToast("请输入验证码");
                        return;
                    }
                    return;
                }
                break;
            case R.id.item_register_edit_get_code_btn:
                // No SMS code can be requested while a voice-code countdown is running.
                if (voiceCodeState == 5) {
                    showToast(getString(2131755188));
                    return;
                }
                if (startType != 2) {
                    // Requesting a code for the user's current number is refused; this check also
                    // runs in mode 0.
                    if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(phoneEdit.getText().toString().trim())) {
                        showToast("新手机号码与旧手机号码相同");
                        return;
                    }
                    phoneNumberCallback = () -> {
                        requestVerifyCode();
                    };
                } else {
                    requestVerifyCode();
                    return;
                }
                break;
            case R.id.item_register_edit_clear_btn:
                phoneEdit.setText("");
                return;
            case R.id.hint_tv:
                // Uses the "conf_agreement" config value when it is not empty, otherwise the URL
                // built by ApiClient.requestUrl.
                String url = !TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_agreement")) ? ConfigUtil.getConfigValue("conf_agreement") : ApiClient.getInstance().requestUrl("app", "agreement");
                BrowserActivity.startBrowser(url, activity);
                return;
            case R.id.qq_bind_tv:
                if (isSupplement) {
                    QQBindActivity.startQQBindActivity(activity, getIntent().getStringExtra("openid"), getIntent().getStringExtra("access_token"));
                }
                return;
            case R.id.count_tv:
                // A voice code is allowed only when an SMS code could be requested and no voice
                // countdown is running. beforeCountdown sets state 5 and sends the request, and
                // endCountdown restores state 6.
                if ((verifyState == 2 || verifyState == 4)&&voiceCodeState == 6) {
                    ToastUtil.countdown(activity, 60, 1000, new ToastUtil.CountdownCallback() {
                        @Override
                        public void beforeCountdown(int duration) {
                            voiceCodeState = 5;
                            ApiClient.getInstance().getVoiceCode(startType == 2 ? oldMobile : phoneEdit.getText().toString(), new ResultCallback() {
                                @Override
                                public void onSuccess(Result result) {
                                    if (result.isResult()) {
                                        showOkToast(getString(2131755191));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCountdown(int second) {
                            // Each tick writes the remaining seconds into a formatted string
                            // resource.
                            countdownTipView.setText(String.format(getString(2131755190), second));
                            countdownTipView.setTextColor(getResources().getColor(2131034518));
                        }
                        @Override
                        public void endCountdown() {
                            voiceCodeState = 6;
                            countdownTipView.setText(getString(2131755189));
                            countdownTipView.setTextColor(getResources().getColor(2131034306));
                        }
                    });
                }else {
                    if (verifyState == 0) {
                        showToast(getString(2131755192));
                    } else if (voiceCodeState != 5) {
                        showToast(getString(2131755188));
                    }
                }
                return;
            default:
                return;
        }
        // Reached only from the next and get-code cases in modes other than 2, so the action runs
        // only for a number the server reports as unregistered.
        checkMobileExists(phoneNumberCallback);
    }

    /**
     * Called by checkMobileExists only when the server reports that the number is not registered.
     */
    interface PhoneNumberCallback {
        void phoneNumberNotExist();
    }
}
