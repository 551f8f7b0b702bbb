/*
 * Receives the reply to a follow or unfollow request and hands a successful result to the
 * FollowFragment that sent it: type 1 goes to updateFollowStatus, any other type to
 * updateRecommendUserFollow. Rejected replies and request failures are shown as a toast instead.
 */
package com.meltetec.study.ui.user.message

import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.FollowResultBean
import io.reactivex.rxjava3.disposables.Disposable

class FollowResultCallback(val type:Int, val fragment: FollowFragment) : RequestListener<ResultBean<FollowResultBean>>() {

    override fun onDisposable(d: Disposable) {
        fragment.mDisposable.add(d)
    }

    override fun onSuccess(bean: ResultBean<FollowResultBean>?) {
        if (bean?.isResult!!) {
            bean.data?.let {
                if (type == 1) {
                    fragment.updateFollowStatus(it)
                } else {
                    fragment.updateRecommendUserFollow(it)
                }
            }
        } else {
            ToastHelper.showText(bean.msg)
        }
    }

    override fun onFailure(s: String?) {
        // A null or empty error message is shown as empty text instead of passing null on.
        ToastHelper.showText(if (TextFormatter.isEmpty(s)) "" else s!!)
    }
}
