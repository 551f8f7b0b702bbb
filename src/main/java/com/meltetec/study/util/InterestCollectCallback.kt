/*
 * Handles the result of the interest-collection request. Its subscription goes into
 * InterestDataLoader's shared CompositeDisposable. A result that passes isResult with resultCode 0
 * opens InterestCollectDialog with the returned data, and failures are ignored.
 */
package com.meltetec.study.util

import android.content.Context

import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.interest.bean.InterestBean

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 兴趣收集请求回调，成功时打开 InterestCollectDialog
 */
class InterestCollectCallback(private val context: Context) :
    RequestListener<ResultBean<InterestBean>>() {
    /**
     * Registering in the shared container lets whoever owns InterestDataLoader.disposables cancel
     * this request along with the others.
     */
    override fun onDisposable(d: Disposable) {
        InterestDataLoader.disposables.add(d)
    }

    override fun onSuccess(bean: ResultBean<InterestBean>?) {
        if (bean?.isResult()!!) {
            if (bean.resultCode == 0) {
                com.meltetec.study.ui.interest.activity.InterestCollectDialog.startActivity(
                    context,
                    bean.data
                )
            }
        }
    }

    override fun onFailure(message: String?) {

    }
}
