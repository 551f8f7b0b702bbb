/*
 * Shows the signed-in user's mobile number with its middle masked and, on a tap, asks the server
 * to send a verification message to that number. If the server accepts, the screen opens
 * BindCodeActivity. The bind type arrives through startActivity's "bind_type_key" extra, is read
 * in initView and is passed on unchanged. initView must run before the tap handler, because it
 * fills the mobile field that sendVerifyMessage uses.
 */
package com.meltetec.study.ui.setting.account

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitledTextBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.clickWithTrigger
import io.reactivex.rxjava3.disposables.Disposable

class SafeVerificationActivity : BaseBindingActivity<TitledTextBinding>(TitledTextBinding::inflate) {

    /**
     * This stays empty when UserInfo holds no user or no mobile, and the send request is then
     * issued with the empty string.
     */
    private var mobile: String = ""
    private var bindType: String = ""

    companion object {
        /**
         * context may be null; in that case the Intent is still built but nothing is started.
         */
        fun startActivity(context: Context?, bindType: String) {
            val intent = Intent(context, SafeVerificationActivity::class.java)
            intent.putExtra("bind_type_key", bindType)
            context?.startActivity(intent)
        }
    }

    private fun sendVerifyMessage(mobile: String) {
        ApiClient2.sendVerifyMsg(mobile, object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(bean: ResultBean<Any>?) {
                // A false result calls showError with the bean and keeps the user on this screen.
                if (bean?.isResult!!) {
                    BindCodeActivity.startActivity(this@SafeVerificationActivity, bindType, mobile)
                } else {
                    showError(bean)
                }
            }

            override fun onFailure(s: String) {
                Toast.makeText(this@SafeVerificationActivity, s, Toast.LENGTH_SHORT).show()
            }

            override fun onDisposable(d: Disposable) {
                // The request's Disposable is added to the base class's mDisposable.
                mDisposable.add(d)
            }

        })
    }

    override fun initView() {
        super.initView()

        val intent = intent
        bindType = intent.getStringExtra("bind_type_key")!!

        val userInfo = UserInfo.getUserInfo()
        userInfo?.let {
            it.mobile?.let {
                this.mobile = it
                // The footer shows the number as formatted by TextFormatter.midleReplaceStar,
                // never in full.
                binding.footerText.text = TextFormatter.midleReplaceStar(mobile)
            }
        }
        binding.titleBar.setTitle("安全验证")
        binding.subtitleText.clickWithTrigger {
            sendVerifyMessage(mobile)
        }
        binding.titleText.clickWithTrigger {
            NotReceivedCodeActivity.startActivity(this, true)
        }

    }

}
