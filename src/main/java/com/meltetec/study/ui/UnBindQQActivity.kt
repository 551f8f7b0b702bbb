/*
 * Unbinds QQ from the account from a single button. initData creates the loading dialog that
 * unbindQq later shows, so it has to run before any click. The request's Disposable is added to
 * mDisposable, and onDestroy clears it, so a request still running when the screen closes is
 * disposed. On a successful result the saved user's qq is emptied, a refresh event is posted and
 * the screen finishes.
 */
package com.meltetec.study.ui

import android.view.View
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ItemButtonBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.util.clickWithTrigger
import io.reactivex.rxjava3.disposables.Disposable

class UnBindQQActivity : BaseBindingActivity<ItemButtonBinding>(ItemButtonBinding::inflate) {

    override fun initView() {
        TitleBarOnlyBinding.bind(binding.root).run {
            titleBar.apply {
                setTitle("QQ")
                // The title bar's left button closes the screen, the same as back.
                setLeftButton { onBackClick(this@UnBindQQActivity, it) }
            }
        }
        binding.run {
            actionButton.clickWithTrigger { unbindQq() }
        }
    }

    override fun initData() {
        createLoading("解绑中...")
    }

    /**
     * 解绑QQ
     **/
    private fun unbindQq() {
        // This shows the dialog built by createLoading in initData. Every path of the listener
        // below dismisses it.
        showLoading()
        ApiClient2.instance.unBindQQ(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                // When isResult is false, the loading is dismissed but the screen stays open and
                // shows no message. onFailure ends the same way.
                if (bean!!.isResult) {
                    ToastHelper.showRemindSmall("解绑成功")
                    // The saved user's qq is cleared before REFRESH_UNBIND_QQ_SUCC is sent, so screens
                    // that refresh on it read the unbound state.
                    val userInfo = UserInfo.getUserInfo()
                    userInfo.qq = ""
                    UserInfo.saveUserInfo(userInfo)
                    EventBusHelper.sendEvent(RefreshEvent(RefreshEvent.REFRESH_UNBIND_QQ_SUCC))
                    finish()
                }
            }

            override fun onFailure(code: String?) {
                dismissLoading()
            }
        })
    }

    private fun onBackClick(activity: UnBindQQActivity, view: View) {
        activity.finish()
    }

    override fun onDestroy() {
        // Clearing before super disposes any pending unbind request, so its callbacks do not touch
        // a destroyed activity.
        mDisposable.clear()
        super.onDestroy()
    }

}
