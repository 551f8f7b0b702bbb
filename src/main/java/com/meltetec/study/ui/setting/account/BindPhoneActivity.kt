/*
 * Collects a new phone number for binding or rebinding and sends the first SMS code for it. The
 * Launcher sets the title from bindType, and bindType also decides whether the bind tips are
 * shown. The request button becomes clickable only when the input listener reports 11 or more. A
 * request is refused if the number matches the mobile cached in UserInfo. On a successful send,
 * BindCodeActivity opens with the same bindType and number, and this screen stays open until
 * BindCodeActivity closes it through AppManager after a successful bind.
 */
package com.meltetec.study.ui.setting.account

import android.content.Context
import android.content.Intent
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SearchPageBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.DeleteEditText
import io.reactivex.rxjava3.disposables.Disposable

class BindPhoneActivity :
    BaseBindingActivity<SearchPageBinding2>(SearchPageBinding2::inflate) {

    /**
     * Passed on unchanged to BindCodeActivity, where "bind" and "change" both lead to bindMobile.
     */
    private var bindType = ""

    companion object Launcher {
        fun startActivity(context: Context?, bindType: String) {
            // Any type other than "bind", e.g. "change", gets the change-number title.
            val title = if (bindType == "bind") "绑定手机" else "更换绑定的手机号"
            val intent = Intent(context, BindPhoneActivity::class.java).apply {
                putExtra("title_key", title)
                putExtra("bind_type_key", bindType)
            }
            context?.startActivity(intent)
        }
    }

    private fun requestVerifyCode() {
        val phone = binding.searchInput.text.toString()
        val bindMobile = UserInfo.getUserInfo()?.mobile
        // When no mobile is cached, the check is skipped and the request goes ahead.
        if (bindMobile != null && bindMobile == phone) {
            ToastHelper.showRemindSmall("此手机号已绑定当前账户~")
            return
        }
        // Shows the dialog prepared by createLoading in initView.
        showLoading()
        ApiClient2.sendVerifyMsg(phone, object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                if (bean?.isResult!!) {
                    BindCodeActivity.startActivity(this@BindPhoneActivity, bindType, phone)
                } else {
                    showError(bean)
                }
            }

            // Shows a fixed message and ignores the one passed in.
            override fun onFailure(message: String?) {
                ToastHelper.showRemindSmall("获取验证码失败!")
                dismissLoading()
            }

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
        })
    }

    override fun initView() {
        super.initView()
        //绑定类型
        bindType = intent.getStringExtra("bind_type_key")!!
        if (bindType == "bind") {
            binding.tvBindTips.visible()
        } else {
            binding.tvBindTips.gone()
        }
        val title = intent.getStringExtra("title_key")
        binding.hintView.text = title
        binding.searchInput.setTextStateListener(object : DeleteEditText.TextStateListener {
            override fun onTextState(sequence: CharSequence?, start: Int) {
                if (isFinishing) {
                    return
                }
                // The background is switched to enabled only on the change from not clickable, so
                // later calls with 12 or 13 don't reset it; below 11 it goes back to the disabled
                // background.
                if (start >= 11) {
                    if (!binding.nameView.isClickable) {
                        binding.nameView.setBackgroundResource(R.drawable.will_buy_enable)
                    }
                    binding.nameView.isClickable = true
                } else {
                    binding.nameView.setBackgroundResource(R.drawable.will_buy_bg)
                    binding.nameView.isClickable = false
                }
            }
        })
        binding.nameView.setOnClickListener { requestVerifyCode() }
        // setOnClickListener makes a view clickable, so this line must come after it to keep the
        // button disabled until the input reaches the threshold.
        binding.nameView.isClickable = false
        // Prepares the dialog that requestVerifyCode shows with showLoading.
        createLoading("获取中..")
        SystemUtil.showSoftInputFromWindow(this@BindPhoneActivity, binding.searchInput)
    }
}
