/*
 * Handles the reply to a like request and passes its disposable to the activity's mDisposable. On
 * a true result, status 1 marks the summary liked in the activity only when constructed with type
 * 3; statuses 2 and 3 show toasts; other statuses do nothing.
 */
package com.meltetec.study.ui

import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.ZanBean
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 点赞回调
 */
class ZanCallback(private val type: Int, private val activity: SummaryActivity) :
    RequestListener<ResultBean<ZanBean>>() {
    override fun onDisposable(disposable: Disposable) {
        activity.mDisposable.add(disposable)
    }

    override fun onFailure(msg: String?) {
        ToastHelper.showText(msg)
    }

    override fun onSuccess(response: ResultBean<ZanBean>?) {
        if (response?.isResult!!) {
            val zanBean = response.data
            when (zanBean.status) {
                1 -> if (type == 3) activity.updateZanState(true, zanBean.zanCount)
                2 -> ToastHelper.showText("你已表过态")
                3 -> ToastHelper.showText("不能给自己表态")
            }
        }
    }
}
