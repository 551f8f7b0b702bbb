/*
 * Loads a user list for one of two feeds, the city users request when the type is 2 and the
 * recommend request for any other type, and publishes results to sameCityLive while
 * requestErrorLive counts failures. pullDownData resets the page for recommend; for the city feed,
 * when the stored coordinates are both 0.0, it first asks AMap for a single high-accuracy fix and
 * repeats the pull once a location arrives. loadData picks the request from mType and sends
 * MApplication's coordinates with mPage or mToTopUid. doSubscribe sends a follow request whose
 * result goes to followBean. Each new feed request clears the earlier feed disposables, while
 * follow requests are tracked apart.
 */
package com.meltetec.study.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.samecity.SameCityIndexBean
import com.meltetec.study.util.PrefsStore
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList

/**
 * 同城内容viewModel
 */
class SameCityViewModel(private val app: Application) : AndroidViewModel(app) {
    private val disposables = CompositeDisposable()
    /**
     * Kept separate so a new feed request, which clears disposables, does not dispose a follow
     * request in flight.
     */
    private val followDisposables = CompositeDisposable()
    private val sameCityLive = MutableLiveData<SameCityIndexBean>()
    /**
     * Holds a count, not a code: each failed or false-result feed request adds 1, starting from 0
     * when empty, so observers see a new value on every failure.
     */
    private val requestErrorLive = MutableLiveData<Int>()
    private val followLive = MutableLiveData<FollowResultBean>()
    val followBean: LiveData<FollowResultBean> get() = followLive

    /**
     * Feed type; 2 selects the city users request in loadData and pullDownData, and any other
     * value selects the recommend request.
     */
    var mType = 1
    /**
     * Page sent with recommend requests; within this class it is only reset to 1, by pullDownData.
     */
    var mPage = 1
    /**
     * User id sent as to_top_uid on the next city request; the city callbacks reset it to -1 after
     * any response.
     */
    var mToTopUid = -1
    var mIsCityLoadMore = false

    /**
     * 请求定位
     */
    private fun requestLocation() {
        // The AMap SDK requires these privacy calls before an AMapLocationClient is constructed.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        val mAMapLocationClient = AMapLocationClient(app.applicationContext)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isOnceLocationLatest = true
        mAMapLocationClient.setLocationOption(option)
        mAMapLocationClient.setLocationListener(::onLocated)
        mAMapLocationClient.startLocation()
    }


    private fun onLocated(location: AMapLocation?) {
        // A null location ends the pull silently; the coordinates stay 0.0, so the next city pull
        // asks for a location again.
        if (location != null) {
            MApplication.latitude = location.latitude
            MApplication.longitude = location.longitude
            pullDownData(mType)
        }
        LogUtils.i("定位结果: ${location?.latitude} , ${location?.longitude} , ${location?.address}")
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        followDisposables.clear()
    }

    fun doSubscribe(uid: Int) {
        ApiClient2.doSubscribeToFollow(uid, 1,
            object : RequestListener<ResultBean<FollowResultBean>>() {
                override fun onDisposable(d: Disposable) {
                    followDisposables.add(d)
                }

                override fun onSuccess(bean: ResultBean<FollowResultBean>?) {
                    if (bean!!.isResult) {
                        followLive.value = bean.data
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }
            })
    }

    fun getSameCityData(): LiveData<SameCityIndexBean> {
        return sameCityLive
    }

    fun getRequestError(): LiveData<Int> {
        return requestErrorLive
    }

    /**
     * 同城
     */
    fun getCityUsers(
        latitude: String,
        longitude: String,
        cityFromUid: Int,
        to_top_uid: Int = -1
    ) {
        // Clearing before the new call disposes any pending feed request, so an older response
        // cannot overwrite the list after a newer request, and the new Disposable is not removed.
        disposables.clear()
        // ApiClient2 takes longitude first, the reverse of this method's parameters; the page size
        // sent is 20.
        ApiClient2.getUsersInCity(
            longitude,
            latitude,
            cityFromUid,
            to_top_uid,
            20,
            object : RequestListener<ResultBean<SameCityIndexBean>>() {
                override fun onDisposable(d: Disposable) {
                    disposables.addAll(d)
                }

                override fun onSuccess(bean: ResultBean<SameCityIndexBean>?) {
                    // Reset on success and failure alike, so a pinned user is sent with one
                    // request only.
                    mToTopUid = -1
                    if (bean!!.isResult) {
                        // A true result with null data still sets an empty SameCityIndexBean built
                        // with false and an empty list, so observers always get a value.
                        sameCityLive.value = bean.data ?: SameCityIndexBean(false, ArrayList())
                    } else {
                        requestErrorLive.value = (requestErrorLive.value ?: 0) + 1
                    }
                }

                override fun onFailure(msg: String?) {
                    mToTopUid = -1
                    requestErrorLive.value = (requestErrorLive.value ?: 0) + 1
                }
            })
    }

    /**
     * 推荐
     */
    fun getRecommend(
        latitude: String,
        longitude: String,
        page: Int,
        type: Int
    ) {
        disposables.clear()
        ApiClient2.getRecommendUsersCity(longitude, latitude, page, type,
            object : RequestListener<ResultBean<SameCityIndexBean>>() {
                override fun onDisposable(d: Disposable) {
                    disposables.addAll(d)
                }

                override fun onSuccess(bean: ResultBean<SameCityIndexBean>?) {
                    if (bean!!.isResult) {
                        sameCityLive.value = bean.data ?: SameCityIndexBean(false, ArrayList())
                    } else {
                        requestErrorLive.value = (requestErrorLive.value ?: 0) + 1
                    }
                }

                override fun onFailure(msg: String?) {
                    requestErrorLive.value = (requestErrorLive.value ?: 0) + 1
                }
            })
    }

    fun loadData(type: Int) {
        mType = type
        // Example: type 1 calls getRecommend with mPage, while type 2 calls getCityUsers with
        // PrefsStore.cityFromUid and mToTopUid; the coordinates are sent as strings, so 0.0
        // becomes "0.0".
        if (mType != 2) {
            getRecommend(
                MApplication.latitude.toString(),
                MApplication.longitude.toString(),
                mPage,
                type
            )
        } else {
            getCityUsers(
                MApplication.latitude.toString(),
                MApplication.longitude.toString(),
                PrefsStore.cityFromUid,
                mToTopUid
            )
        }
    }

    fun pullDownData(type: Int) {
        mType = type
        if (mType != 2) {
            mPage = 1
        } else {
            // Both exactly 0.0 counts as no location yet: the pull stops here and resumes from
            // onLocated once a fix arrives.
            if (MApplication.latitude == 0.0 && MApplication.longitude == 0.0) {
                requestLocation()
                return
            }
        }
        loadData(type)
    }

    fun pullUpData(type: Int) {
        // The flag checks the mType left by the previous call, since loadData stores the new type
        // only afterwards; mPage is not changed here.
        if (mType == 2) mIsCityLoadMore = true
        loadData(type)
    }
}
