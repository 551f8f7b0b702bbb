/*
 * First step of password recovery: the user enters an account or phone number and asks for a
 * verification code. The input watcher makes the request button clickable only while the field is
 * non-empty, and swaps its background at each change. requestVerifyCode sends the input through
 * ApiClient2.sendVerifyCode and branches on the returned VerifyCodeResultBean.type. Type 1 opens
 * VCodeInputLoginActivity with the returned account and closes this screen. Type 2 shows a dialog
 * that can't be cancelled and closes the screen on confirm.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ConstraintLayoutBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.VerifyCodeResultBean
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.widget.TipsAlertDialog
import io.reactivex.rxjava3.disposables.Disposable

class RetrievePasswordActivity : BaseBindingActivity<ConstraintLayoutBinding>(ConstraintLayoutBinding::inflate) {

    companion object Launcher {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, RetrievePasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context?.startActivity(intent)
        }
    }

    /**
     * Reads the field directly rather than s. Each branch checks the current clickability first,
     * so the background is only reset when the state actually flips between empty and non-empty.
     */
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val inputText = binding.searchEditText.text.toString()
            if (inputText.isNotEmpty()) {
                if (!binding.textViewB.isClickable) {
                    binding.textViewB.setBackgroundResource(R.drawable.shape_r16_solid_top)
                    binding.textViewB.isClickable = true
                }
            } else {
                if (binding.textViewB.isClickable) {
                    binding.textViewB.setBackgroundResource(R.drawable.ripple_top_r16)
                    binding.textViewB.isClickable = false
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    override fun initView() {
        binding.searchEditText.addTextChangedListener(inputWatcher)
        binding.textViewB.setOnClickListener { requestVerifyCode() }
        binding.imageView.setOnClickListener { finish() }
        // Must come after setOnClickListener, because setting an Android click listener makes the
        // view clickable again.
        binding.textViewB.isClickable = false
        // The loading indicator created here is the one requestVerifyCode shows.
        createLoading("获取中..")
        SystemUtil.showSoftInputFromWindow(this, binding.searchEditText)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // The watcher is detached and pending requests are cleared before the base class tears the
        // activity down.
        binding.searchEditText.removeTextChangedListener(inputWatcher)
        mDisposable.clear()
        super.onDestroy()
    }

    private fun showMailBoxDialog() {
        val dialog = TipsAlertDialog()
        dialog.setTitle("")
        dialog.setMessage("系统已发送一封邮件到您的邮箱!请在24小时内查收处理")
        dialog.setContentGravity(Gravity.CENTER)
        // The dialog can't be cancelled, so the positive button, which finishes the activity, is
        // its only way out.
        dialog.setCanceled(false)
        dialog.setNegativeButton("", null)
        dialog.setPositiveButton("确定") {
            finish()
        }
        dialog.show(supportFragmentManager, "mailBoxDialog")
    }

    private fun requestVerifyCode() {
        // The raw input is sent as typed, with no trimming or format check on the client.
        val phoneNo = binding.searchEditText.text.toString()
        showLoading()
        ApiClient2.sendVerifyCode(phoneNo, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(str: String?) {
                ToastHelper.showText("获取验证码失败!")
                dismissLoading()
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                // Hidden first, so that neither the mail dialog nor the next screen appears behind
                // the loading indicator.
                dismissLoading()
                if (result?.isResult!!) {
                    val bean: VerifyCodeResultBean? = result.getData(VerifyCodeResultBean::class.java)
                    // A null bean shows nothing and leaves the user on this screen, with the
                    // loading indicator already hidden.
                    if (bean != null) {
                        // 1: code sent to the account, continue with code input; 2: mail sent
                        when (bean.type) {
                            // If the returned account is null this branch does nothing, and the
                            // screen stays open.
                            1 -> bean.account?.let {
                                // The returned account and the number 100010 are passed straight
                                // to VCodeInputLoginActivity's launcher.
                                VCodeInputLoginActivity.startActivity(this@RetrievePasswordActivity, it, 100010)
                                finish()
                            }
                            2 -> showMailBoxDialog()
                            else -> ToastHelper.showText("获取验证码失败!")
                        }
                    }
                } else {
                    showError(result)
                }
            }
        })
    }
}
