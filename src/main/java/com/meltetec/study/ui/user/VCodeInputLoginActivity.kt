/*
 * Drives the second step of SMS sign-in. It reads a phone number and a type from the Intent
 * extras, starts a 60-second resend countdown, and checks the code as soon as the code field
 * reports completion. A type of 100010 sends the code to checkMsgVerifyCode and, on success, opens
 * SettingNewPasswordActivity. Any other type calls loginByVerifyCode, and on success stores the
 * user, records analytics, closes this screen and the account verification screens, and notifies
 * LoginWaiter. The click handler and the network callbacks share the countdown, the resend button
 * state and the code field, and onDestroy cancels the timer and the pending login when no user is
 * logged in.
 */
package com.meltetec.study.ui.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.CodeInputBinding
import com.meltetec.study.entity.LoginType
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.account.BindClashActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.setting.account.NotReceivedCodeActivity
import com.meltetec.study.ui.setting.account.SafeVerificationActivity
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.wxapi.WeChatApiHelper
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 短信验证码输入界面
 */
class VCodeInputLoginActivity :
    BaseBindingActivity<CodeInputBinding>(CodeInputBinding::inflate),
    View.OnClickListener {

    /**
     * Filled from the "phone" extra in initData; every network method returns early while it is
     * null or empty, so no request is made without it.
     */
    private var phoneNumber: String? = null

    /**主要用于记录验证码的用户类型，应用于找回密码时候的验证***/
    private var loginType = 100011

    /**倒计时60秒，一次1秒 */
    private val countdownTimer = object : CountDownTimer(60 * 1000L, 1000) {
        // Integer division drops the remainder, so with 59,850 ms left the label reads the resend
        // text followed by (59); this label is also the resend button and stays unclickable while
        // counting.
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            binding.titleText.text = getString(R.string.resend_verify_code) + "(" + millisUntilFinished / 1000 + ")"
        }

        // Besides the normal end of the timer, the resend failure path calls this by hand, so it
        // only resets the label and the button state.
        override fun onFinish() {
            binding.titleText.text = getString(R.string.resend_verify_code)
            enableResendButton()
        }
    }

    /**
     * Both overloads build the same Intent; the one-argument form passes 100011, the same default
     * initData falls back to when the extra is missing.
     */
    companion object Starter {
        /**
         * 跳转验证码输入界面
         *
         * @param phone 手机号
         */
        fun startActivity(ctx: Context, phone: String) {
            startActivity(ctx, phone, 100011)
        }

        fun startActivity(ctx: Context, phone: String, pType: Int) {
            val starter = Intent(ctx, VCodeInputLoginActivity::class.java)
            // CLEAR_TOP removes any activities above an existing instance of this screen, so the
            // new launch comes to the top.
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.putExtra("phone", phone)
            starter.putExtra("type", pType)
            ctx.startActivity(starter)
        }
    }

    /**
     * The countdown starts before the extras are read because the previous screen has already sent
     * the code; the tip text is filled only when a phone number is present.
     */
    override fun initData() {
        //起始时候就启动倒计时
        restartCountdown()
        phoneNumber = intent.getStringExtra("phone")
        loginType = intent.getIntExtra("type", 100011)
        if (!TextUtils.isEmpty(phoneNumber)) {
            binding.tipText.text = "验证码已发送至" + phoneNumber
        }
        if (loginType == 100010) {
            createLoading("验证中...")
        }
    }

    override fun initView() {
        // The sequence and index arguments are ignored; each verify method reads the code again
        // from the field's text.
        binding.codeEditText.setOnTextFinishListener { sequence, index ->
            if (loginType == 100010) {
                verifyForgetCode()
            } else {
                verifyLoginCode() // 去校验
            }
        }
        binding.backImage.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.sendText.setOnClickListener(this)
        binding.clearIcon.setOnClickListener(this)
        binding.closeImage.setOnClickListener(this)
        binding.nextText.setOnClickListener(this)
        //获取验证码输入框焦点，弹起输入法
        SystemUtil.showSoftInputFromWindow(this, binding.codeEditText)
        binding.hintText.text = TextFormatter.endColorSpannable("注册或登录即代表同意 ", "星河用户服务协议", resources.getColor(R.color.brown_txt))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.backImage.id -> {
                finish()
            }
            binding.titleText.id -> {
                // Resend clears any partial code and restarts the full countdown at once, before
                // the send request answers; a failed send ends the countdown later.
                resendVerifyCode()
                binding.codeEditText.setText("")
                restartCountdown()
            }
            R.id.send_text -> {
                NotReceivedCodeActivity.startActivity(this, false)
            }
            R.id.clear_icon -> {
                WeChatApiHelper.wxLogin(this)
            }
            binding.closeImage.id, binding.nextText.id -> {
                QQLoginActivity.launcher.startActivity(this)
            }
        }
    }

    /**
     * 检验验证码是否正确
     */
    private fun verifyLoginCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }
        // Unlike the forget path, no loading dialog is shown here; a failed result or a network
        // error clears the field so the next completed entry triggers a new attempt.
        ApiClient2
            .instance
            .loginByVerifyCode(
                phoneNumber!!,
                binding.codeEditText.text.toString(),
                object : RequestListener<ResultBean<Any>>() {
                    override fun onSuccess(bean: ResultBean<Any>?) {
                        // bean is asserted non-null, so a null result throws here; a true isResult
                        // passes the decoded UserInfo to onLoginSuccess.
                        if (bean!!.isResult) {
                            val info = bean.getData(UserInfo::class.java)
                            onLoginSuccess(info)
                        } else {
                            binding.codeEditText.setText("")
                            // Result code 55 carries a URL string in its data, which opens in
                            // BrowserActivity instead of showing an error.
                            if (bean.resultCode == 55) {
                                //跳转到webview
                                val webUrl = bean.getData(String::class.java)
                                BrowserActivity.Launcher.startBrowser(webUrl, this@VCodeInputLoginActivity)
                            } else {
                                showError(bean)
                            }
                        }
                        dismissLoading()
                    }

                    override fun onFailure(message: String?) {
                        binding.codeEditText.setText("")
                        ToastHelper.showText("验证失败!")
                        dismissLoading()
                    }

                    // Each request here adds its subscription to the same mDisposable container.
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }
                }
            )
    }

    /**
     * 找回密码时校验验证码
     */
    private fun verifyForgetCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }
        showLoading()
        ApiClient2
            .instance
            .checkMsgVerifyCode(
                phoneNumber!!,
                binding.codeEditText.text.toString(),
                "forget",
                object : RequestListener<ResultBean<Any>>() {
                    // The loading dialog is dismissed before either outcome is handled.
                    override fun onSuccess(bean: ResultBean<Any>?) {
                        dismissLoading()
                        if (bean!!.isResult) {
                            // Passes the verified phone and code on to the next screen and
                            // finishes, so Back does not return to this screen.
                            SettingNewPasswordActivity.Launcher.startActivity(
                                this@VCodeInputLoginActivity,
                                phoneNumber!!,
                                binding.codeEditText.text.toString()
                            )
                            finish()
                        } else {
                            binding.codeEditText.setText("")
                            showError(bean)
                        }
                    }

                    override fun onFailure(message: String?) {
                        ToastHelper.showText("验证失败!")
                        binding.codeEditText.setText("")
                        dismissLoading()
                    }

                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }
                }
            )
    }

    /**
     * 登录成功后的处理
     *
     * @param pInfo
     */
    private fun onLoginSuccess(pInfo: UserInfo?) {
        // A successful result without user data ends here: no login is stored and the screen stays
        // open.
        if (pInfo == null) {
            return
        }
        // 保存上次登录的类型
        PrefsStore.saveLastLoginType(LoginType.LOGIN_TYPE_PHONE_SMS)
        // 需要保存
        UserInfo.login(this, pInfo)
        //打点
        Analytics.loginSuccess(this, pInfo.uid, pInfo.isNew, pInfo.studentid, "短信")
        finishAfterLogin() // 登录成功
        // 通知已登录完成
        LoginWaiter.get().loginFinished()
        // An openUrl in the user data opens in the browser after this screen has been told to
        // finish.
        if (!TextUtils.isEmpty(pInfo.openUrl)) {
            BrowserActivity.Launcher.startBrowser(pInfo.openUrl, this)
        }
    }

    /**
     * 登录成功后提示并关闭相关界面
     */
    private fun finishAfterLogin() {
        ToastHelper.showSuccessSmall(getString(R.string.login_success))
        DisplayUtils.hideKb(this)
        // finish only ends this screen; finishRelatedActivities then asks AppManager to close the
        // safe verification, bind phone and bind clash screens.
        finish()
        finishRelatedActivities()
    }

    /**
     * 关闭账号验证相关界面
     */
    private fun finishRelatedActivities() {
        AppManager.getAppManager().finishActivity(SafeVerificationActivity::class.java)
        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
        AppManager.getAppManager().finishActivity(BindClashActivity::class.java)
    }

    /**
     * 开启倒计时
     */
    private fun restartCountdown() {
        // Cancelling before starting makes the countdown restart from a full 60 seconds in any
        // state, and the button stays disabled until onFinish.
        countdownTimer.cancel()
        countdownTimer.start()
        disableResendButton()
    }

    /**
     * 重新发送验证码
     */
    private fun resendVerifyCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }
        // On success only a toast is shown, because the click has already restarted the countdown.
        ApiClient2
            .instance
            .sendVerifyCode(phoneNumber!!, object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    dismissLoading()
                    if (bean!!.isResult) {
                        ToastHelper.showSuccessSmall(getString(R.string.verify_code_send_success))
                    } else {
                        showError(bean)
                    }
                }

                // Resend failures show a message and stop the countdown so resend can be tapped
                // again.
                override fun onFailure(message: String?) {
                    ToastHelper.showText("验证码发送失败!")
                    countdownTimer.cancel()
                    countdownTimer.onFinish()
                }
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
            })
    }

    /**
     * 使能重发验证码的按钮
     */
    private fun enableResendButton() {
        // Enabling and disabling both change the color and the clickability of titleText, the view
        // that serves as the resend button.
        binding.titleText.setTextColor(resources.getColor(R.color.brown_main))
        binding.titleText.isClickable = true
    }

    /**
     * 禁用重发验证码的按钮
     */
    private fun disableResendButton() {
        binding.titleText.isClickable = false
        binding.titleText.setTextColor(resources.getColor(R.color.gray))
    }

    /**
     * The timer is cancelled first so it stops updating the label; if no user is logged in when
     * this screen goes away, LoginWaiter is told the login was cancelled.
     */
    override fun onDestroy() {
        countdownTimer.cancel()
        super.onDestroy()
        if (!UserInfo.hasLogin()) //通知服务, 取消登录
        {
            LoginWaiter.get().cancelLogin()
        }
    }
}
