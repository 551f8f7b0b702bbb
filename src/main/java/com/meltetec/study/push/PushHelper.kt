package com.meltetec.study.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.PrefsStore
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The app's side of the push service: registers the device after privacy consent, binds the
 * logged-in account to it, reports the device and its notice switches to the server, and starts
 * the app for a notification opened while no screen of it is alive.
 */
object PushHelper {
    private const val TAG = "Push"

    fun registerPush(application: Application) {
        PushServiceFactory.init(application)
        PushServiceFactory.getCloudPushService().register(application, object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.d(TAG, "register push: " + PushServiceFactory.getCloudPushService().deviceId)
                bindAccount()
                reportDevice(application, null, null, null, null, null, null, null, null, null, null, null)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.d(TAG, "register push failed: $errorCode $errorMessage")
            }
        })
    }

    /**
     * Binds the logged-in user's uid as the push account; without a user nothing is bound.
     */
    fun bindAccount() {
        val userInfo = UserInfo.getUserInfo() ?: return
        val pushService = PushServiceFactory.getCloudPushService() ?: return
        pushService.bindAccount("" + userInfo.uid, object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.d(TAG, "bind account " + userInfo.uid)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.d(TAG, "bind account failed: $errorCode $errorMessage")
            }
        })
    }

    /**
     * Reports the device with its notice switches; a null switch is not sent. Nothing is sent
     * before the push service has given the device an id.
     */
    fun reportDevice(
        context: Context,
        handworkNotice: String?,
        vipNewsNotice: String?,
        maodouNotice: String?,
        answerQuestionNotice: String?,
        plNotice: String?,
        dkNotice: String?,
        inboxNotice: String?,
        allNotice: String?,
        zanNotice: String?,
        serviceNotice: String?,
        learningNotice: String?
    ) {
        val deviceId = PushServiceFactory.getCloudPushService()?.deviceId
        if (TextUtils.isEmpty(deviceId)) return
        val systemNotice = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 1 else 0
        ApiClient2.reportDeviceToken(
            deviceId!!, Build.MANUFACTURER, systemNotice, handworkNotice, vipNewsNotice,
            maodouNotice, answerQuestionNotice, plNotice, dkNotice, inboxNotice, allNotice,
            zanNotice, serviceNotice, learningNotice,
            object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(t: ResultBean<Any>?) {}
                override fun onFailure(msg: String?) {}
                override fun onDisposable(d: Disposable?) {}
            })
    }

    /**
     * Keeps the notification's payload for MainActivity, which handles it once it is up, and
     * starts the app from its launcher screen (SplashActivity).
     */
    fun launchApp(context: Context?, extJson: String?) {
        context ?: return
        if (!TextUtils.isEmpty(extJson)) {
            PrefsStore.savePushVendorExtMap(extJson!!)
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
