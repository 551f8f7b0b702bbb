/*
 * Lets a signed-in user change their password. Three text fields share one watcher, which enables
 * the submit button only when all three are filled. A submit click validates the input locally,
 * then calls ApiClient2.changePassword. On a successful result the screen closes, MainActivity is
 * started and a ResultLoginOut event is posted. Request disposables go into mDisposable, which
 * onDestroy clears before detaching the watcher from all three fields.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityEditBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.util.SystemUtil
import io.reactivex.rxjava3.disposables.Disposable

class ChangePasswordActivity : BaseBindingActivity<ActivityEditBinding>(ActivityEditBinding::inflate),
    View.OnClickListener {

    companion object Launcher {
        fun startActivity(context: Context?) {
            val intent = Intent(context, ChangePasswordActivity::class.java).apply {
                // With FLAG_ACTIVITY_CLEAR_TOP, if this screen already runs in the task, the
                // activities above it are closed instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // A null context turns the launch into a silent no-op.
            context?.startActivity(intent)
        }
    }

    // 三个输入框都有内容时提交按钮才可点击
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Runs after any of the three fields changes, so it ignores the editable passed in and
        // rereads all three. The isClickable checks keep the background from being reset on every
        // keystroke.
        override fun afterTextChanged(editable: Editable?) {
            val inputOld = binding.firstInput.text
            val inputNew = binding.thirdInput.text
            val inputNewConfirm = binding.secondInput.text
            if (!inputOld.isNullOrEmpty() && !inputNew.isNullOrEmpty() && !inputNewConfirm.isNullOrEmpty()) {
                if (!binding.submitText.isClickable) {
                    binding.submitText.setBackgroundResource(R.drawable.btn_login_red)
                    binding.submitText.isClickable = true
                }
            } else {
                if (binding.submitText.isClickable) {
                    binding.submitText.setBackgroundResource(R.drawable.btn_login_gray)
                    binding.submitText.isClickable = false
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {
        binding.iconImage.setOnClickListener(this)
        binding.labelText.setOnClickListener(this)
        binding.submitText.setOnClickListener(this)
        binding.firstInput.addTextChangedListener(passwordWatcher)
        binding.thirdInput.addTextChangedListener(passwordWatcher)
        binding.secondInput.addTextChangedListener(passwordWatcher)
        // setOnClickListener marks a view clickable, so this line must run after the listener is
        // attached above. The button then starts disabled until the watcher sees all three fields
        // filled.
        binding.submitText.isClickable = false
        SystemUtil.showSoftInputFromWindow(this@ChangePasswordActivity, binding.firstInput)
        createLoading("修改密码中...")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.iconImage.id -> {
                finish()
            }
            binding.labelText.id -> {
                RetrievePasswordActivity.startActivity(this@ChangePasswordActivity)
            }
            binding.submitText.id -> {
                submitNewPassword()
            }
        }
    }

    private fun submitNewPassword() {
        val oldPas = binding.firstInput.text.toString()
        val newPas = binding.thirdInput.text.toString()
        val newPasMore = binding.secondInput.text.toString()
        // Only the length of the new password is checked here. For example, a 7-character value
        // stops with a toast, while an 8-character one goes on to the match check.
        if (newPas.length < 8) {
            showToast("请输入8-20位包含“数字+字母”组合")
            return
        }
        // The match between thirdInput and secondInput is exact and case-sensitive. Both are also
        // sent to the server, along with the old password from firstInput.
        if (newPas != newPasMore) {
            showToast("2次输入的密码不一致")
            return
        }
        // This is the loading dialog created in initView, and each callback path below dismisses
        // it.
        showLoading()
        ApiClient2.changePassword(oldPas, newPas, newPasMore, object : RequestListener<ResultBean<Any>>() {
            override fun onFailure(message: String?) {
                showToast("修改密码失败!")
                dismissLoading()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                // A false result keeps the screen open and shows the server's msg only when it is
                // non-empty.
                if (bean?.isResult!!) {
                    ToastHelper.showSuccessSmall("密码修改成功")
                    finish()

                    // After finishing, MainActivity is started and ResultLoginOut is posted
                    // through EventBusHelper for any subscriber to act on.
                    val intent = Intent(this@ChangePasswordActivity, MainActivity::class.java)
                    startActivity(intent)

                    val exit = ResultLoginOut()
                    EventBusHelper.sendEvent(exit)
                } else {
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        showToast(bean?.msg)
                    }
                }
            }

            override fun onDisposable(d: Disposable) {
                // Stored so that onDestroy can clear the request if the screen closes before the
                // server answers.
                mDisposable.add(d)
            }
        })
    }


    private fun showToast(content: String?) {
        ToastHelper.showText(content)
    }

    override fun onDestroy() {
        mDisposable.clear()
        binding.firstInput.removeTextChangedListener(passwordWatcher)
        binding.thirdInput.removeTextChangedListener(passwordWatcher)
        binding.secondInput.removeTextChangedListener(passwordWatcher)
        super.onDestroy()
    }
}
