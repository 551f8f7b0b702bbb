/*
 * Fetches the course BM info through ApiClient2 each time getBmInfo is called and publishes it in
 * a LiveData read through getBmData. Each request's Disposable is kept, so clearing the ViewModel
 * disposes requests still pending.
 */
package com.meltetec.study.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.course.CourseBMBean
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class CourseBmViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private val bmDataLive = MutableLiveData<CourseBMBean>()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun getBmData(): LiveData<CourseBMBean> {
        return bmDataLive
    }

    fun getBmInfo() {
        ApiClient2.getTestBMInfo(object : RequestListener<ResultBean<CourseBMBean>>() {
            override fun onDisposable(d: Disposable) {
                disposables.addAll(d)
            }

            override fun onSuccess(bean: ResultBean<CourseBMBean>?) {
                // A false result or a failure leaves the LiveData untouched; a true result with
                // null data sets an empty CourseBMBean, so observers still get a value.
                if (bean!!.isResult) bmDataLive.value = bean.data ?: CourseBMBean()
            }

            override fun onFailure(msg: String?) {}
        })
    }

}
