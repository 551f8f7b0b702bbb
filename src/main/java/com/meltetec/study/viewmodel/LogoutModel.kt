/*
 * Loads the logout details page and sends commit and cancel logout requests through ApiClient2,
 * publishing each outcome in its own LiveData. The details request is started lazily, on the first
 * read of logoutData, and its result fills both the LogoutBean LiveData and a list of ten
 * count-and-label items built from userData. Network failures show a toast with the failure
 * message, and a false result on commit or cancel shows the server message when there is one.
 * Every Disposable goes into one CompositeDisposable that is cleared with the ViewModel.
 */
package com.meltetec.study.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.LogoutBean
import com.meltetec.study.entity.user.LogoutData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList

class LogoutModel : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * The request is started from inside the lazy initializer, so it is sent once, when logoutData
     * is first read, not when the ViewModel is created.
     */
    private val logoutDataLive = lazy {
        MutableLiveData<LogoutBean>().apply { requestLogoutDetails() }
    }
    private val logoutDataList = MutableLiveData<List<LogoutData>>()
    private val logoutCommitSucceed = MutableLiveData<Boolean>()
    private val cancelLogoutSucceed = MutableLiveData<Boolean>()
    val logoutData: LiveData<LogoutBean> get() = logoutDataLive.value

    private fun requestLogoutDetails() {
        ApiClient2.getLogoutDetailsPage(object : RequestListener<ResultBean<LogoutBean?>>() {
            override fun onDisposable(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(bean: ResultBean<LogoutBean?>?) {
                if (bean!!.isResult) {
                    // Set even when data is null; the list below is built only when userData
                    // exists.
                    logoutDataLive.value.value = bean.data
                    val userData = bean.data?.userData ?: return
                    val logoutList = ArrayList<LogoutData>()
                    // The order here is the order observers receive: ten entries, each a count
                    // from userData paired with a fixed label.
                    logoutList.apply {
                        addLogoutItem(userData.zjNum, "总结")
                        addLogoutItem(userData.wdNum, "问答")
                        addLogoutItem(userData.xlkNum, "系列课")
                        addLogoutItem(userData.wkNum, "微课")
                        addLogoutItem(userData.liveNum, "直播")
                        addLogoutItem(userData.zlNum, "资料")
                        addLogoutItem(userData.collectNum, "收藏")
                        addLogoutItem(userData.subscribeNum, "关注")
                        addLogoutItem(userData.couponNum, "优惠券")
                        addLogoutItem(userData.maodouNum, "茅豆")
                    }
                    logoutDataList.value = logoutList
                }
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }
        })
    }

    private fun ArrayList<LogoutData>.addLogoutItem(num: Int, name: String) {
        add(LogoutData(num = num, name = name))
    }

    private fun showLogoutError(bean: ResultBean<Any>?) {
        // No toast is shown when the message is null or empty.
        if (!TextUtils.isEmpty(bean?.msg))
            ToastHelper.showRemindSmall(bean?.msg!!)
    }

    fun cancelLogout() {
        ApiClient2.cancelLogoutAccount(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean!!.isResult) {
                    // Only true is ever set, since this branch runs only on a true result; a false
                    // result goes to showLogoutError instead.
                    cancelLogoutSucceed.value = bean.isResult
                } else {
                    showLogoutError(bean)
                }
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }
        })
    }

    fun commitLogout(userId: String?) {
        ApiClient2.commitLogout(userId, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean!!.isResult) {
                    logoutCommitSucceed.value = bean.isResult
                } else {
                    showLogoutError(bean)
                }
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun getLogoutDataList(): LiveData<List<LogoutData>> {
        return logoutDataList
    }

    fun getCancelLogoutSucced(): LiveData<Boolean> {
        return cancelLogoutSucceed
    }

    fun getLogoutCommitSucced(): LiveData<Boolean> {
        return logoutCommitSucceed
    }
}
