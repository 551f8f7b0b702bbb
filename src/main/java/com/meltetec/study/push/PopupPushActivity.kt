/*
 * Receives the tap on a system notification through the Alibaba push SDK's popup activity. When
 * extras are present, they are turned into JSON. The JSON is dispatched in-app if AppManager
 * reports an open activity, and otherwise passed to PushHelper.launchApp. The activity finishes
 * immediately in every case.
 */
package com.meltetec.study.push

import android.os.Bundle
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.lorsavan.support.util.LogUtils
import com.google.gson.Gson
import com.meltetec.study.appcore.AppManager

class PopupPushActivity : AndroidPopupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSysNoticeOpened(title: String?, content: String?, extMap: Map<String, String>?) {
        LogUtils.d("PopupPushActivity, title: $title, content: $content, extMap: $extMap")
        extMap?.let {
            val extJson = Gson().toJson(it)
            LogUtils.d("extJson: $extJson")
            if (AppManager.getAppManager().hasActivity()) {
                PushAnalyzeMessage.handlePushNotification(this, extJson)
            } else {
                PushHelper.launchApp(this, extJson)
            }
        }

        finish()
    }

}
