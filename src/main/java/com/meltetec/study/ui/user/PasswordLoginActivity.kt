/*
 * Handles phone-number-and-password login. Text edits on both fields pass through InputWatcher,
 * which enables the login button; a tap then runs attemptLogin, which checks the inputs and the
 * agreement box before calling the password login API. On success the user is stored, analytics
 * recorded, this screen and the account screens closed, and LoginWaiter told the login finished;
 * leaving without a logged-in user cancels the pending login in onDestroy. Other taps switch to
 * code login, WeChat or QQ login, or open password retrieval.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.EditFormBinding
import com.meltetec.study.entity.LoginType
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.account.BindClashActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.setting.account.SafeVerificationActivity
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.ProtocolTextLinker
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.isGone
import com.meltetec.study.util.visible
import com.meltetec.study.wxapi.WeChatApiHelper
import io.reactivex.rxjava3.disposables.Disposable

class PasswordLoginActivity : BaseBindingActivity<EditFormBinding>(EditFormBinding::inflate),
    View.OnClickListener {

    // Makes the login button clickable only while both input fields contain text
    private inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Runs for edits on either field, so both fields are read each time; the button's
         * clickable flag doubles as its current state, so the background is only swapped when that
         * state changes.
         */
        override fun afterTextChanged(s: Editable?) {
            if (isFinishing) return
            val passwordValid = binding.passwordEditText.text?.isNotEmpty()
            val phoneValid = binding.inputEditText.text?.isNotEmpty()
            if (passwordValid!! && phoneValid!!) {
                if (binding.secondaryLabelText.isClickable.not()) {
                    binding.secondaryLabelText.isClickable = true
                    binding.secondaryLabelText.setBackgroundResource(R.drawable.background_cccccc_radius24)
                }
            } else {
                if (binding.secondaryLabelText.isClickable.not()) return
                binding.secondaryLabelText.isClickable = false
                binding.secondaryLabelText.setBackgroundResource(R.drawable.shape_f0f0f4_radius_bg)
            }
        }

    }

    /**
     * One watcher instance is shared by both fields so it can be removed from both in onDestroy.
     */
    private val inputWatcher = InputWatcher()


    companion object launcher {
        // A null context builds the intent but starts nothing.
        fun startActivity(context: Context?) {
            val intent = Intent(context, PasswordLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context?.startActivity(intent)
        }
    }

    /**
     * Closes any open instances of the three account screens so none stays on the back stack once
     * login ends.
     */
    private fun finishLoginActivities() {
        AppManager.getAppManager().finishActivity(SafeVerificationActivity::class.java)
        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
        AppManager.getAppManager().finishActivity(BindClashActivity::class.java)
    }


    /**
     * Pads the agreement tip on the left by the login button's right margin plus an offset
     * DisplayUtils computes from the checkbox and tip layout; checking the box hides the tip
     * again, while unchecking leaves it hidden.
     */
    private fun initAgreementLayout() {
        val layoutParams =
            binding.secondaryLabelText.layoutParams as ConstraintLayout.LayoutParams
        binding.agreementTipsLayout.setPadding(
            layoutParams.rightMargin + DisplayUtils.calculateLoginAgreementLocationX(
                binding.agreeCheckBox,
                binding.agreementTipsLayout
            ), 0, 0, 0
        )

        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.agreementTipsLayout.gone()
            }
        }
    }

    private fun attemptLogin() {
        val pwd = binding.passwordEditText.text.toString()
        val mobile = binding.inputEditText.text.toString()
        // Guards again even though the button is only clickable with both fields filled.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(mobile)) {
            ToastHelper.showText(
                getString(
                    R.string
                        .phone_number_and_password_cannot_be_empty
                )
            )
            return
        }
        // Without agreement, the keyboard is hidden and the agreement tip shown, and no request is
        // sent.
        if (!binding.agreeCheckBox.isChecked) {
            DisplayUtils.hideKb(this)
            if (binding.agreementTipsLayout.isGone()) binding.agreementTipsLayout.visible()
            return
        }
        showLoading()
        ApiClient2.loginInPasswrod(mobile, pwd, object :
            RequestListener<ResultBean<Any>>() {
            override fun onSuccess(resultBean: ResultBean<Any>?) {
                dismissLoading()
                // A true isResult carries the UserInfo payload; result code 55 instead carries a
                // string that is opened in BrowserActivity before the login screens close; any
                // other code goes to showError.
                if (resultBean!!.isResult) {
                    onLoginSuccess(resultBean.getData(UserInfo::class.java))
                } else {
                    if (resultBean.resultCode == 55) {
                        BrowserActivity.startBrowser(
                            resultBean.getData(String::class.java),
                            this@PasswordLoginActivity
                        )
                        finishLoginActivities()
                        finish()
                    } else {
                        showError(resultBean)
                    }
                }
            }

            // Failures with an empty message dismiss loading silently.
            override fun onFailure(msg: String?) {
                dismissLoading()
                if (!msg.isNullOrEmpty()) ToastHelper.showText(msg)
            }

            // Registering the subscription with mDisposable ties the request to this activity's
            // disposables.
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }
        })
    }

    /**
     * A null UserInfo does nothing here, leaving the screen open with loading already dismissed.
     */
    private fun onLoginSuccess(userInfo: UserInfo?) {
        if (userInfo != null) {
            PrefsStore.saveLastLoginType(LoginType.LOGIN_TYPE_ACCOUNT_PASSWORD)
            UserInfo.login(this, userInfo)
            Analytics.loginSuccess(
                this, userInfo.uid, userInfo.isNew, userInfo.studentid,
                "账号密码"
            )
            // The login screens are finished before LoginWaiter is notified, and an open URL from
            // the user info is launched last.
            finishAfterLogin()
            LoginWaiter.get().loginFinished()
            if (!TextUtils.isEmpty(userInfo.getOpenUrl())) {
                BrowserActivity.startBrowser(
                    userInfo.getOpenUrl(), this@PasswordLoginActivity
                )
            }
        }
    }

    private fun finishAfterLogin() {
        ToastHelper.showSuccessSmall(getString(R.string.login_success))
        DisplayUtils.hideKb(this)
        finish()
        finishLoginActivities()
    }

    override fun initView() {
        binding.labelText.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        binding.loginProtocolTv.setOnClickListener(this)
        binding.actionText.setOnClickListener(this)
        binding.clearImage.setOnClickListener(this)
        binding.captionText.setOnClickListener(this)
        binding.secondaryLabelText.setOnClickListener(this)
        binding.moreImage.setOnClickListener(this)
        ProtocolTextLinker.setLoginProtocolTextLink(binding.loginProtocolTv, this)
        // Listeners are attached first because setOnClickListener marks a view clickable; setting
        // secondaryLabelText back to false afterwards keeps the login button disabled until
        // InputWatcher sees both fields filled.
        binding.secondaryLabelText.isClickable = false
        binding.passwordEditText.addTextChangedListener(inputWatcher)
        binding.inputEditText.addTextChangedListener(inputWatcher)
        SystemUtil.showSoftInputFromWindow(this, binding.passwordEditText)
        createLoading("登录中...")
        initAgreementLayout()
    }

    /**
     * captionText toggles the agreement box, so its label acts as part of the checkbox; switching
     * to code login finishes this screen, while the other login options open on top of it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            binding.iconImage.id -> finish()
            binding.labelText.id -> {
                VCodeLoginActivity.startActivity(this)
                finish()
            }
            binding.secondaryLabelText.id -> attemptLogin()
            binding.captionText.id -> binding.agreeCheckBox.isChecked =
                binding.agreeCheckBox.isChecked.not()
            binding.actionText.id -> RetrievePasswordActivity.startActivity(this)
            binding.clearImage.id -> WeChatApiHelper.wxLogin(this)
            binding.moreImage.id -> QQLoginActivity.startActivity(this)
        }
    }

    /**
     * Any way of leaving this screen without UserInfo.hasLogin being true, including switching to
     * code login, cancels LoginWaiter's pending login.
     */
    override fun onDestroy() {
        binding.passwordEditText.removeTextChangedListener(inputWatcher)
        binding.inputEditText.removeTextChangedListener(inputWatcher)
        super.onDestroy()
        if (!UserInfo.hasLogin()) {
            LoginWaiter.get().cancelLogin()
        }
    }
}
