/*
 * Hosts the live section's web page inside a titled container and connects it to native screens.
 * initView builds the MWebView and registers the bridge handlers before loading any page. It then
 * loads either the URL passed in the "_url" extra or, when that is empty, the configured
 * "live_index_url". The page calls "openurl" to open login or audio playback, and uses named
 * callbacks to open income history, cash-out or customer service. EventBus events delivered on the
 * main thread either reload the page when the tab changes or pass global messages into the page's
 * JavaScript.
 */
package com.meltetec.study.ui.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitledContainerBinding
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveMainActivity : BaseBindingActivity<TitledContainerBinding>(TitledContainerBinding::inflate) {

    /**
     * Created in initView and kept nullable, so every later use goes through a safe call and does
     * nothing before initView has run.
     */
    private var webView: MWebView? = null

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("看直播")
        webView = MWebView(this@LiveMainActivity)
        binding.content.addView(webView)
        registerHandlers()
        // An explicit URL from launchActivity(context, url) takes precedence; a null or empty
        // extra falls back to the configured live index URL.
        var url = intent.getStringExtra("_url")
        if (url.isNullOrEmpty()) {
            url = ConfigUtil.getConfigValue("live_index_url")
            // If neither source yields a URL, the web view stays blank even though the bridge
            // handlers are already registered.
            if (TextFormatter.isEmpty(url)) {
                return
            }
        }
        webView?.loadUrl(url)
    }

    private fun registerHandlers() {
        val client = webView?.wvjbWebViewClient
        // The bridge payload is turned back into a JSON string and passed through base64Str2Json
        // before it is read. Each level is gated by a substring check on the decoded top-level
        // string and then read with getDataStr, and any empty step silently ends handling.
        // Example: a payload whose data.action is the login URI opens LoginActivity, while any
        // unlisted action does nothing.
        client?.registerHandler("openurl") { data, _ ->
            val dataJson = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data))
            if (!TextUtils.isEmpty(dataJson)) {
                if (dataJson.contains("data")) {
                    var d = JsonUtils.getDataStr(dataJson, "data")
                    if (!TextUtils.isEmpty(d)) {
                        if (dataJson.contains("action")) {
                            val action = JsonUtils.getDataStr(d, "action")
                            if (!TextUtils.isEmpty(action)) {
                                when (action) {
                                    "meltetec://app/login" -> {
                                        LoginActivity.startActivity(this@LiveMainActivity)
                                    }
                                    "meltetec://audio/play" -> {
                                        // For audio playback the path is data.info.item, which is
                                        // parsed into WebAudioBean; id and type are converted to
                                        // strings through templates before AudioPlayActivity is
                                        // launched.
                                        if (dataJson.contains("info")) {
                                            d = JsonUtils.getDataStr(d, "info")
                                            if (!TextUtils.isEmpty(d)) {
                                                if (d.contains("item")) {
                                                    d = JsonUtils.getDataStr(d, "item")
                                                    if (!TextUtils.isEmpty(d)) {
                                                        val bean = JsonUtils.parseObject(d, WebAudioBean::class.java)
                                                        // If parsing yields no bean, nothing is launched.
                                                        bean?.let { bl ->
                                                            AudioPlayActivity.launchAudioNewPlayActivity(
                                                                    this@LiveMainActivity,
                                                                    "${bl.id}", "${bl.type}", bl.bid
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Named JavaScript callbacks map to native screens by key; the data argument is ignored,
        // and unknown keys fall through with no effect.
        client?.setWebHandlerCallBack { jsFuncKey, data ->
            when (jsFuncKey) {
                "incomeHistory" -> IncAndExpDetailActivity.startActivity(this@LiveMainActivity, 0)
                "cashOut" -> MaoDouCashOutActivity.startActivity(this@LiveMainActivity)
                "startCustomerService" -> WeChatApiHelper.wxKefu(this@LiveMainActivity)
            }
        }
    }

    /**
     * The web view is torn down before its container is emptied and before super.onDestroy, so it
     * is released while the binding is still in place.
     */
    override fun onDestroy() {
        webView?.destroyView()
        binding.content.removeAllViews()
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * Starting an activity from a context that is not an Activity, such as the application
         * context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in
         * the caller's task.
         */
        fun launchActivity(context: Context?) {
            val intent = Intent(context, LiveMainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
        }

        /**
         * Same as the overload above, but it stores url under "_url", which initView prefers over
         * the configured default.
         */
        fun launchActivity(context: Context?, url: String?) {
            val intent = Intent(context, LiveMainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("_url", url)
            context?.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent?) {
        event ?: return
        // Only tab-change events aimed at "tab_live" that carry a non-empty URL reload the page;
        // all other events are ignored.
        if ("tab_live" == event.childTabName) {
            val url = event.url
            if (!TextFormatter.isEmpty(url)) {
                webView?.loadUrl(url)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        event ?: return
        // Empty messages are dropped; the rest are wrapped by JsCallbackBuilder.globalEvent and
        // evaluated in the page.
        if (!TextUtils.isEmpty(event.msg)) {
            dispatchGlobalEvent(event.msg)
        }
    }

    private fun dispatchGlobalEvent(evt: String?) {
        // Runs on the inner webView; if either the MWebView or its inner view is null, the event
        // is not delivered. The script result is handed to onScriptResult.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.globalEvent(evt)) { value -> onScriptResult(value) }
    }

    private fun onScriptResult(value: String?) {

    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, including returns from screens opened through the bridge, not
        // only on first display.
        Analytics.tabLiveClick(this)
    }
}
