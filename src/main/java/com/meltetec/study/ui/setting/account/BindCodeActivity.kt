/*
 * Shows the step where the user types an SMS code, either to check it or to bind or change a phone
 * number. The phone and bind type come from intent extras read in initView. When the code input
 * reports it is complete, bindType picks the request: "unBind" and "change_verify" call
 * checkVerifyCode, and "bind" and "change" call bindMobile. A 60-second CountDownTimer starts on
 * entry and again on each resend, and it keeps the resend text disabled until it finishes. Each
 * request adds its Disposable to mDisposable, and onDestroy cancels the timer.
 */
package com.meltetec.study.ui.setting.account

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.BindCodeBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.account.ConflictBean
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import io.reactivex.rxjava3.disposables.Disposable

/** 绑定手机号验证码 */
class BindCodeActivity :
    BaseBindingActivity<BindCodeBinding>(BindCodeBinding::inflate) {
    /**
     * Filled from the "phone_key" extra in initView; sendVerifyCode makes no request while it is
     * null or empty.
     */
    var phone: String? = ""
    /**
     * Captured from the input each time it reports a finished code, then sent with both the check
     * request and the bind request.
     */
    private var code = ""
    /**
     * A missing extra is stored as empty, and any value other than the four listed in initView
     * matches no branch, so a finished code then triggers no request.
     */
    private var bindType = ""

    companion object Launcher {
        /**
         * @param bindType 绑定类型 unBind 注销先验证码 bind 绑定 change 更换绑定
         */
        fun startActivity(context: Context?, bindType: String, phone: String) {
            // These extra keys must match the ones read back in initView.
            val intent = Intent(context, BindCodeActivity::class.java)
            intent.putExtra("phone_key", phone)
            intent.putExtra("bind_type_key", bindType)
            context?.startActivity(intent)
        }
    }

    /**
     * Runs for 60 seconds and ticks once per second; each tick shows the remaining whole seconds
     * after the resend label, e.g. 42,300 ms left gives 42300 / 1000 = 42.
     */
    private val countDownTimer = object : CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            val key = getString(R.string.resend)
            val time = millisUntilFinished / 1000
            binding.tvResend.setText("$key($time)")
        }

        // Restores the plain label and makes the resend text clickable again, the only place that
        // happens in this class.
        override fun onFinish() {
            binding.tvResend.setText(getString(R.string.resend))
            enableResend()
        }
    }

    /**
     * Only the "bind" type updates the cached user mobile. Any other successful type opens
     * AccountActivity instead. Both close BindPhoneActivity and this screen.
     */
    private fun bindMobile(type: String) {
        ApiClient2.bindMobileByPhone(phone!!, code, type, object : RequestListener<ResultBean<ConflictBean>>() {
            override fun onSuccess(bean: ResultBean<ConflictBean>?) {
                if (bean!!.isResult) {
                    if (type == "bind") {
                        ToastHelper.showSuccessSmall("绑定成功")
                        val userInfo = UserInfo.getUserInfo()
                        userInfo.mobile = phone
                        UserInfo.saveUserInfo(userInfo)
                        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
                        finish()
                    } else {
                        ToastHelper.showSuccessSmall("换绑成功")
                        AccountActivity.startThis(this@BindCodeActivity)
                        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
                        finish()
                    }
                } else {
                    // A failed result with code 8 carries a ConflictBean, which is passed with the
                    // phone to BindClashActivity before this screen closes; if that payload is
                    // absent, nothing is shown and the screen stays open.
                    if (bean.resultCode == 8) {
                        val data = bean.getData(ConflictBean::class.java)
                        if (data != null) {
                            BindClashActivity.startActivity(this@BindCodeActivity, data, phone!!)
                            finish()
                        }
                    } else if (!TextUtils.isEmpty(bean.msg)) {
                        binding.etCode.setText("")
                        ToastHelper.showRemindSmall(bean.msg)
                    }
                }
            }

            // Transport failures clear the input only when a message is present; with a null
            // message nothing changes on screen.
            override fun onFailure(message: String?) {
                if (message != null) {
                    binding.etCode.setText("")
                    ToastHelper.showRemindSmall(message)
                }
            }

            override fun onDisposable(disposable: Disposable) {
                // Adding the request to mDisposable keeps it in the same inherited container as
                // the other requests in this screen.
                mDisposable.add(disposable)
            }
        })
    }

    private fun checkVerifyCode() {
        showLoading()
        // The check always uses the "bind" type, whatever bindType holds; on success "unBind" goes
        // to UnBindRemindActivity with the code, any other type opens BindPhoneActivity in
        // "change" mode, and this screen closes in both cases.
        ApiClient2.checkMsgVerifyCode(phone!!, code, "bind", object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                if (bean?.isResult!!) {
                    if (bindType == "unBind") {
                        UnBindRemindActivity.startActivity(this@BindCodeActivity, code)
                    } else {
                        BindPhoneActivity.startActivity(this@BindCodeActivity, "change")
                    }
                    finish()
                } else {
                    // A rejected code clears the input so the completion listener can fire again
                    // for the next attempt.
                    binding.etCode.setText("")
                    showError(bean)
                }
            }

            override fun onFailure(message: String?) {
                // Shows a fixed message and ignores the message passed in.
                ToastHelper.showRemindSmall("验证失败!")
                binding.etCode.setText("")
                dismissLoading()
            }

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
        })
    }

    private fun startCountDown() {
        // Cancelling before starting makes a resend during a running countdown restart cleanly
        // from 60 seconds.
        countDownTimer.cancel()
        countDownTimer.start()
        disableResend()
    }

    private fun sendVerifyCode() {
        // With no phone, no request is made, but the resend handler still clears the input and
        // restarts the countdown.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        ApiClient2.sendVerifyMsg(phone!!, object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                if (bean?.isResult!!) {
                    ToastHelper.showSuccessSmall(getString(R.string.has_send_to_your_phone))
                } else {
                    showError(bean)
                }
            }

            override fun onFailure(message: String?) {
                if (message != null) {
                    ToastHelper.showRemindSmall(message)
                }
            }

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
        })
    }

    //使重发的textview可点击
    private fun enableResend() {
        // The color change goes with clickability, so the label's color shows whether resend is
        // available.
        binding.tvResend.setTextColor(resources.getColor(R.color.bg_main))
        binding.tvResend.isClickable = true
    }

    //使重发的textview不可点击
    private fun disableResend() {
        binding.tvResend.isClickable = false
        binding.tvResend.setTextColor(resources.getColor(R.color.text_red))
    }

    override fun initData() {
        super.initData()
        binding.tvResend.clickWithTrigger {
            // Order on resend: request a new code, clear the old entry, then restart the
            // countdown, which disables resend until onFinish.
            sendVerifyCode()
            binding.etCode.setText("")
            startCountDown()
        }
        binding.tvNotReceived.clickWithTrigger {
            // True for every type except "bind" and "change", e.g. "unBind" or "change_verify";
            // NotReceivedCodeActivity reads it as canUnbind.
            val verifyCode = bindType != "bind" && bindType != "change"
            NotReceivedCodeActivity.startActivity(this@BindCodeActivity, verifyCode)
        }
    }

    override fun initView() {
        super.initView()
        phone = intent.getStringExtra("phone_key")
        if (!TextUtils.isEmpty(phone)) {
            val key = "验证码已发送至 "
            // Shows the number passed through TextFormatter.midleReplaceStar, not the raw number.
            binding.tvSendTips.text = key + TextFormatter.midleReplaceStar(phone)
        }
        bindType = intent.getStringExtra("bind_type_key") ?: ""
        // The countdown starts on entry because the sending screen has already asked for the code
        // (BindPhoneActivity does so before it launches this one), so resend stays disabled for
        // the first 60 seconds.
        startCountDown()
        SystemUtil.showSoftInputFromWindow(this@BindCodeActivity, binding.etCode)
        // Both arguments are ignored; the code is read again from the input text each time the
        // listener fires.
        binding.etCode.setOnTextFinishListener { _, _ ->
            code = binding.etCode.text.toString()
            when (bindType) {
                "unBind", "change_verify" -> {
                    // 校验验证码
                    checkVerifyCode()
                }
                "bind", "change" -> {
                    // 绑定流程
                    bindMobile(bindType)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops further ticks from writing to the binding after the activity is
        // destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
