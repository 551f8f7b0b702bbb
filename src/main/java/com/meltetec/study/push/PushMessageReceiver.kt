/*
 * Receives Alibaba push SDK callbacks and routes them to PushAnalyzeMessage. Pass-through message
 * bodies go to handlePushMessage, and arriving notifications are recorded by
 * handleNotificationChannel. Opened notifications are dispatched in-app or handed to
 * PushHelper.launchApp, depending on whether AppManager reports an open activity. The remaining
 * callbacks only log.
 */
package com.meltetec.study.push

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.appcore.AppManager

class PushMessageReceiver : MessageReceiver() {
    /**
     * Log tag shared by every callback in this receiver.
     */
    val TAG = "Push"

    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        LogUtils.d(
            TAG, "onMessage, messageId: " + cPushMessage?.messageId
                    + ", title: " + cPushMessage?.title
                    + ", content:" + cPushMessage?.content
                    + ", traceInfo: " + cPushMessage?.traceInfo
        )

        PushAnalyzeMessage.handlePushMessage(context, cPushMessage?.content)
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?
    ) {
        LogUtils.d(
            TAG,
            "onNotification, title: $title, summary: $summary, extraMap:$extraMap"
        )
        // Records chat notices as they arrive, so cancelNotificationChannel can later cancel them
        // by group ID.
        PushAnalyzeMessage.handleNotificationChannel(extraMap)

    }

    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        summary: String?,
        extJson: String?
    ) {
        LogUtils.d(
            TAG, "onNotificationOpened, title: $title, summary: $summary, extraMap:$extJson"
        )
        // Same routing as PopupPushActivity: with an activity already open the payload is handled
        // in place, otherwise PushHelper.launchApp receives it.
        if (AppManager.getAppManager().hasActivity()) {
            PushAnalyzeMessage.handlePushNotification(context, extJson)
        } else {
            PushHelper.launchApp(context, extJson)
        }
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extJson: String?
    ) {
        // Only logged; nothing is opened for this callback.
        LogUtils.d(
            TAG,
            "onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:$extJson"
        )

    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String?, String?>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        LogUtils.d(
            TAG,
            "onNotificationReceivedInApp, title: $title, summary: $summary, extraMap:$extraMap, openType:$openType, openActivity:$openActivity, openUrl:$openUrl"
        )

    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        LogUtils.d(TAG, "onNotificationRemoved-------------: messageId $messageId")
    }

}
