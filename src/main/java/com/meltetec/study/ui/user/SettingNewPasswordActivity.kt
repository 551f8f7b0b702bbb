/*
 * Sets a new password after verification and then logs the user in with it. The phone number and
 * verification code arrive as extras and are read in initData. The watcher on firstInput enables
 * the submit view, secondLabel, only at six or more characters. submitNewPassword requires the two
 * fields to match, calls ApiClient2.resetPassword, closes the earlier login and change-password
 * screens, and calls loginWithPassword. That method goes straight to MainActivity if a user is
 * already stored. Otherwise it logs in with the phone and the new password, stores the UserInfo,
 * records analytics and finishes.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.hjq.toast.ToastUtils
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.EditTextFormBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.util.SystemUtil
import io.reactivex.rxjava3.disposables.Disposable

class SettingNewPasswordActivity : BaseBindingActivity<EditTextFormBinding>(EditTextFormBinding::inflate), View.OnClickListener {

    companion object Launcher {
        // Callers reach the companion as launcher.
        @JvmField
        val launcher: Launcher = this

        /**
         * The "phone" and "verify_code" keys must match those read back in initData.
         */
        fun startActivity(context: Context?, phone: String, code: String) {
            val intent = Intent(context, SettingNewPasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("phone", phone)
            intent.putExtra("verify_code", code)
            context?.startActivity(intent)
        }
    }

    private var phone: String? = null
    private var verifyCode: String? = null
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Only firstInput is watched. For example, 5 characters leave the submit view disabled and
        // 6 enable it, and secondInput has no effect on the button. The background changes only
        // when clickability actually flips.
        override fun afterTextChanged(s: Editable?) {
            val text = binding.firstInput.text.toString()
            if (text.isEmpty() || text.length < 6) {
                if (binding.secondLabel.isClickable) {
                    binding.secondLabel.setBackgroundResource(R.drawable.ripple_top_r16)
                    binding.secondLabel.isClickable = false
                }
            } else {
                if (!binding.secondLabel.isClickable) {
                    binding.secondLabel.setBackgroundResource(R.drawable.shape_r16_solid_top)
                    binding.secondLabel.isClickable = true
                }
            }
        }

    }

    override fun onDestroy() {
        // Detaches the watcher before the base class runs its own teardown.
        binding.firstInput.removeTextChangedListener(passwordWatcher)
        super.onDestroy()
    }

    private fun loginWithPassword() {
        // With a user already stored, no login request is sent. The screen finishes, MainActivity
        // opens, and a ResultLoginOut event is posted.
        if (UserInfo.getUserInfo() != null) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
            EventBusHelper.sendEvent(ResultLoginOut())
            return
        }
        // Sets the loading text for the login step.
        createLoading("登录中...")
        val password = binding.firstInput.text.toString()
        // The password is taken from firstInput. At submit time it equalled secondInput, so it is
        // the password that was just set.
        ApiClient2.loginInPasswrod(phone!!, password, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(str: String?) {
                dismissLoading()
                ToastUtils.show(R.string.request_fail)
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                dismissLoading()
                if (result!!.isResult) {
                    val info: UserInfo? = result.getData(UserInfo::class.java)
                    handleLoginInfo(info)
                } else {
                    showError(result)
                }
            }

        })
    }

    private fun handleLoginInfo(info: UserInfo?) {
        // Null data stores nothing and leaves the screen open.
        if (info == null) return
        // The user must be stored before analytics records the login and before the screen
        // finishes.
        UserInfo.login(this, info)
        Analytics.loginSuccess(this, info.uid, info.isNew, info.studentid, "账号密码")
        finishWithSuccess()
    }

    private fun finishWithSuccess() {
        ToastHelper.showSuccessSmall(getString(R.string.login_success))
        DisplayUtils.hideKb(this)
        finish()
    }

    private fun submitNewPassword() {
        val newPassword = binding.secondInput.text.toString()
        val newPassword2 = binding.firstInput.text.toString()
        // Both fields must be non-empty. No length check is made here beyond the watcher's
        // six-character gate on firstInput.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPassword2)) {
            ToastHelper.showRemindSmall("请输入8-20位密码")
            return
        }
        // An exact string comparison: "abc123" against "abc1234" is rejected before any request is
        // sent.
        if (newPassword != newPassword2) {
            ToastHelper.showRemindSmall("两次输入的密码不一致")
            return
        }
        // Sets the loading text for this request, and the indicator is then shown.
        createLoading("设置新密码中...")
        showLoading()
        ApiClient2.resetPassword(phone!!, verifyCode!!, newPassword2, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(str: String?) {
                ToastHelper.showRemindSmall("两次输入的密码不一致")
                dismissLoading()
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                dismissLoading()
                if (result?.isResult!!) {
                    ToastHelper.showRemindSmall("密码设置成功")
                    DisplayUtils.hideKb(this@SettingNewPasswordActivity)
                    // Closes these screens by class through AppManager so they aren't left under
                    // the login result.
                    AppManager.getAppManager().finishActivity(PasswordLoginActivity::class.java)
                    AppManager.getAppManager().finishActivity(ChangePasswordActivity::class.java)
                    // Log in with the new password right away
                    loginWithPassword()
                } else {
                    showError(result)
                }
            }

        })
    }


    override fun initData() {
        // phone and verifyCode are later used with !!, so the launcher must supply both extras.
        SystemUtil.showSoftInputFromWindow(this, binding.firstInput)
        phone = intent.getStringExtra("phone")
        verifyCode = intent.getStringExtra("verify_code")
    }

    override fun initView() {
        binding.icon.setOnClickListener(this)
        binding.secondLabel.setOnClickListener(this)
        binding.firstInput.addTextChangedListener(passwordWatcher)
        // Must come after setOnClickListener, which makes the view clickable again.
        binding.secondLabel.isClickable = false
    }

    override fun onClick(v: View?) {
        // Dispatches by view id. Clicks from any other view are ignored.
        when (v?.id) {
            binding.icon.id -> finish()
            binding.secondLabel.id -> submitNewPassword()
        }
    }

}
