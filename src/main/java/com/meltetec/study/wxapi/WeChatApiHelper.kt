/*
 * Holds the WeChat app id and sends requests to WeChat. getWXAppId loads the id from config on
 * first use, falls back to a default and caches the result for both entry activities. wxKefu,
 * wxLogin and wxBind each return early when ShareUtils reports that WeChat is missing; otherwise
 * they create an API and send one request. Login and bind send SendAuth with the transaction tags
 * that WXEntryActivity.onResp switches on.
 */
package com.meltetec.study.wxapi

import android.content.Context
import android.text.TextUtils
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.ShareUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatApiHelper {
    private var DEFAULT_APP_ID = "YOUR_WX_APP_ID"

    /**
     * 微信AppId
     */
    private var appId: String? = null

    fun getWXAppId(): String? {
        // A cached non-empty id skips the config lookup; setWX_APP_ID can preset or clear it.
        if (!TextUtils.isEmpty(appId)) return appId

        appId = ConfigUtil.getConfigValue("weixi_appid_url")
        if (TextUtils.isEmpty(appId)) {
            appId = DEFAULT_APP_ID
        }
        return appId
    }

    /**
     * Returns the cache without loading, so it is null until getWXAppId or setWX_APP_ID has run.
     */
    fun getWX_APP_ID(): String? {
        return appId
    }

    fun setWX_APP_ID(wxAppId: String?) {
        appId = wxAppId
    }

    fun wxKefu(context: Context) {
        if (!ShareUtils.installedWxAndTips(context))
            return

        val api = WXAPIFactory.createWXAPI(context, getWXAppId(), false)
        val req = WXLaunchMiniProgram.Req()
        req.userName = PrefsStore.getWXKFAppId() // 填小程序原始id
        req.path = PrefsStore.getWXKFAppPath() // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = PrefsStore.getWXKFVersion()// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    fun wxLogin(context: Context) {
        if (!ShareUtils.installedWxAndTips(context))
            return

        val api = WXAPIFactory.createWXAPI(context, getWXAppId(), false)
        val req = SendAuth.Req()
        // The auth code for this scope comes back to WXEntryActivity, which sends it to the
        // server.
        req.scope = "snsapi_userinfo"
        req.transaction = "login"
        api.sendReq(req)
    }

    fun wxBind(context: Context) {
        if (!ShareUtils.installedWxAndTips(context))
            return

        val api = WXAPIFactory.createWXAPI(context, getWXAppId(), false)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.transaction = "bind"
        api.sendReq(req)
    }

}
