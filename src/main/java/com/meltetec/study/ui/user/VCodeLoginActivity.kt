/*
 * Collects a phone number for SMS sign-in, requests a verification code for it, and then hands the
 * number to VCodeInputLoginActivity. The text listener makes the login button clickable once
 * eleven or more characters are entered. sendVerifyCode also requires the agreement checkbox, and
 * reveals the agreement tips when it is unchecked; checking the box hides them again. The button
 * is made unclickable while a request runs, and each callback makes it clickable again. Other
 * clicks lead to password, QQ or WeChat login, and onDestroy cancels the pending login when no
 * user is logged in.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SearchItemBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.ProtocolTextLinker
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.wxapi.WeChatApiHelper
import io.reactivex.rxjava3.disposables.Disposable

class VCodeLoginActivity :
    BaseBindingActivity<SearchItemBinding>(SearchItemBinding::inflate),
    View.OnClickListener {

    companion object Starter {

        /**
         * 发送验证码页面
         *
         */
        fun startActivity(ctx: Context) {
            val starter = Intent(ctx, VCodeLoginActivity::class.java)
            // Assigning flags replaces any flags already on the Intent with CLEAR_TOP alone.
            starter.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(starter)
        }
    }

    override fun initView() {
        binding.leadingIcon.setOnClickListener(this)
        binding.statusText.setOnClickListener(this)
        binding.clearIcon.setOnClickListener(this)
        binding.labelText.setOnClickListener(this)
        binding.trailingIcon.setOnClickListener(this)
        binding.loginBtn.setOnClickListener(this)
        binding.loginProtocolTv.setOnClickListener(this)
        // The loading dialog is created once here and shown by sendVerifyCode.
        createLoading("获取中...")
        ProtocolTextLinker.setLoginProtocolTextLink(binding.loginProtocolTv, this)
        // The button starts unclickable; only the input listener below enables it.
        binding.loginBtn.isClickable = false
        // Updates are ignored while finishing. A length of 11 or more, such as an 11-digit number,
        // enables the button; anything shorter, including an empty field, disables it and sets the
        // lighter background.
        binding.inputEdit.setTextStateListener { sequence, length ->
            if (isFinishing) {
                return@setTextStateListener
            }
            when {
                length >= 11 -> {
                    if (!binding.loginBtn.isClickable) {
                        //只在按钮不可点击时更新背景
                        binding.loginBtn.setBackgroundResource(R.drawable.button_bg_oran)
                    }
                    binding.loginBtn.isClickable = true
                }
                else -> {
                    binding.loginBtn.setBackgroundResource(R.drawable.button_bg_lighter)
                    binding.loginBtn.isClickable = false
                }
            }
        }
        //获取验证码输入框焦点,弹起输入法
        SystemUtil.showSoftInputFromWindow(this, binding.inputEdit)
        setupAgreementTips()
    }

    private fun setupAgreementTips() {
        // The cast requires loginBtn to sit in a ConstraintLayout; the tips are indented by its
        // right margin plus the x offset computed from the checkbox.
        val protocolTextParams = binding.loginBtn.layoutParams as ConstraintLayout.LayoutParams
        val titleTextRightMargin = protocolTextParams.rightMargin
        val paddingLeftOfContentLayout =
            titleTextRightMargin + DisplayUtils.calculateLoginAgreementLocationX(binding.selectCheckBox, binding.agreementTipsLayout)
        binding.agreementTipsLayout.setPadding(paddingLeftOfContentLayout, 0, 0, 0)
        binding.selectCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> onAgreementToggled(buttonView, isChecked) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_btn -> {
                sendVerifyCode()
            }
            R.id.back_image -> {
                //关闭页面
                DisplayUtils.hideKb(this)
                finish()
            }

            R.id.login_protocol_tv -> {
                // Tapping the protocol text toggles the checkbox, which in turn fires
                // onAgreementToggled.
                binding.selectCheckBox.isChecked = !binding.selectCheckBox.isChecked
            }
            R.id.qq_image -> {
                QQLoginActivity.launcher.startActivity(this)
            }
            // Password login replaces this screen instead of stacking on top of it.
            R.id.status_text -> {
                //密码登录
                PasswordLoginActivity.launcher.startActivity(this)
                finish()
            }
            R.id.clear_icon -> {
                WeChatApiHelper.wxLogin(this)
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        // The phone number is captured before the request so the callback forwards this exact
        // value even if the field changes meanwhile.
        val inputPhone = binding.inputEdit.text.toString()
        if (!binding.selectCheckBox.isChecked) {
            DisplayUtils.hideKb(this)
            // With the agreement unchecked nothing is sent: the first tap reveals the tips, and
            // later taps only hide the keyboard.
            if (binding.agreementTipsLayout.visibility == View.GONE) {
                binding.agreementTipsLayout.visible()
                return
            }
            return
        }
        showLoading()
        // Blocks repeated taps while the request is pending; both the success and failure
        // callbacks make the button clickable again.
        binding.loginBtn.isClickable = false
        ApiClient2
            .instance
            .sendVerifyMsg(inputPhone, object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    dismissLoading()
                    if (bean!!.isResult) {
                        //跳转到验证码界面
                        VCodeInputLoginActivity.Starter.startActivity(this@VCodeLoginActivity, inputPhone)
                        finish()
                    } else {
                        showError(bean)
                    }
                    binding.loginBtn.isClickable = true
                }

                override fun onFailure(message: String?) {
                    dismissLoading()
                    // A failure without a message only dismisses the loading dialog and shows no
                    // text.
                    if (!message.isNullOrEmpty()) {
                        Toast.makeText(this@VCodeLoginActivity, message, Toast.LENGTH_SHORT).show()
                    }
                    binding.loginBtn.isClickable = true
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!UserInfo.hasLogin()) //通知服务,取消登录
        {
            LoginWaiter.get().cancelLogin()
        }
    }

    /**
     * Only checking the box hides the tips; unchecking does not show them again until the next
     * send attempt.
     */
    private fun onAgreementToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binding.agreementTipsLayout.gone()
        }
    }
}
