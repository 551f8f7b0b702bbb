/*
 * Hosts the live tab's web page in MWebView and links it to native screens in both directions.
 * initViews binds the view, loads the configured URL and registers handlers, so the page can open
 * login, audio and account screens. EventBus delivers ChangeTabEvent, which can point the page at
 * a new URL, and GlobalEvent, whose message is pushed into the page as JavaScript.
 */
package com.meltetec.study.ui.fragment

import android.text.TextUtils
import android.view.View
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBuyPointFragment
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveIndexMainFragment : BaseBuyPointFragment() {

    companion object Factory {
        fun getInstance(): LiveIndexMainFragment {
            return LiveIndexMainFragment()
        }
    }

    /**
     * Set in initViews and read by every other member, so none of them may run before initViews.
     */
    private lateinit var webView: MWebView

    override fun getViewRes(): Int {
        return R.layout.fragment_live_index_layout
    }

    override fun initViews(savedInstanceState: View?) {
        EventBus.getDefault().register(this)
        // The `!!` throws NullPointerException if the passed View is null or has no R.id.webView.
        webView = savedInstanceState?.findViewById(R.id.webView)!!
        val url = ConfigUtil.getConfigValue("live_index_url")
        // An empty config value leaves the page unloaded, but handlers are still registered below.
        if (!TextFormatter.isEmpty(url)) {
            webView.loadUrl(url)
        }
        registerWebHandlers()
    }

    private fun sendGlobalEvent(msg: String) {
        // JsCallbackBuilder wraps the message into a script; its return value is dropped through
        // ignoreResult.
        webView.webView?.evaluateJavascript(JsCallbackBuilder.instance.globalEvent(msg)) { ignoreResult(it) }
    }

    private fun ignoreResult(result: String?) {
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stop events before destroyView so onEvent never calls into a destroyed page.
        EventBus.getDefault().unregister(this)
        webView.destroyView()
    }

    /**
     * 注册那些H5来客户端调用
     */
    private fun registerWebHandlers() {
        val webViewClient = webView.getWVJBWebViewClient()
        // 处理 H5 的 openurl 调用：登录与音频播放
        webViewClient.registerHandler("openurl") { data, response ->
                    val json = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data))
                    // The payload is serialised to a string and passed through base64Str2Json.
                    // Each later contains test is a substring check on that whole decoded text,
                    // while each getDataStr call reads from the string extracted before it.
                    val dataStr: String?
                    if (!TextUtils.isEmpty(json) && json.contains("data")) {
                        dataStr = JsonUtils.getDataStr(json, "data")
                        if (!TextUtils.isEmpty(dataStr)) {
                            if (json.contains("action")) {
                                // action is read from dataStr, not from json. An empty result ends
                                // the handler with no navigation.
                                val action = JsonUtils.getDataStr(dataStr, "action")
                                if (TextUtils.isEmpty(action)) {
                                    return@registerHandler
                                }
                                when (action) {
                                    "meltetec://app/login" -> activity?.let {
                                        LoginActivity.startActivity(it)
                                    }
                                    "meltetec://audio/play" -> {
                                        if (!json.contains("info")) {
                                            return@registerHandler
                                        }
                                        val infoStr = JsonUtils.getDataStr(dataStr, "info")
                                        if (TextUtils.isEmpty(infoStr)) {
                                            return@registerHandler
                                        }
                                        if (infoStr.contains("item")) {
                                            val itemStr = JsonUtils.getDataStr(infoStr, "item")
                                            if (TextUtils.isEmpty(itemStr)) {
                                                return@registerHandler
                                            }
                                            val entity = JsonUtils.parseObject(itemStr, WebAudioBean::class.java)
                                            if (entity != null) {
                                                AudioPlayActivity.launchAudioNewPlayActivity(requireActivity(), "${entity.id}", "${entity.type}", entity.bid)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

        // Unlike openurl, this callback switches directly on the action name it is given; unknown
        // names do nothing.
        webViewClient.setWebHandlerCallBack { action, data ->
            when (action) {
                "incomeHistory" -> {
                    // 跳转到收入明细
                    IncAndExpDetailActivity.startActivity(requireContext(), 0)
                }
                "cashOut" -> {
                    // 跳转到茂豆提现
                    MaoDouCashOutActivity.startActivity(requireContext())
                }
                "startCustomerService" -> {
                    WeChatApiHelper.wxKefu(requireContext())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent?) {
        event ?: return
        // Only events for the "tab_live" child tab are handled, and an empty url keeps the current
        // page.
        if (event.childTabName == "tab_live") {
            val url = event.url
            if (!TextFormatter.isEmpty(url)) {
                webView.loadUrl(url)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        event ?: return
        if (TextUtils.isEmpty(event.msg)) {
            return
        }
        // The `!!` holds because TextUtils.isEmpty returns true for null.
        sendGlobalEvent(event.msg!!)
    }


    // 统计
    override fun onResume() {
        super.onResume()
        // Fires on every resume, including returns from the screens opened above, not only on tab
        // clicks.
        Analytics.tabLiveClick(context)
    }
}
