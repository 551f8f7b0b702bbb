package com.meltetec.study.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat asks apps to register again when it refreshes its list of third-party apps
 * (ACTION_REFRESH_WXAPP); MainActivity registers this receiver for it.
 */
class WXAppRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val api = WXAPIFactory.createWXAPI(context, null, false)
        api.registerApp(WeChatApiHelper.getWXAppId())
    }
}
