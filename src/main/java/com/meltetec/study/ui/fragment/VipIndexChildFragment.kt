/*
 * Shows one VIP tab as a web page inside a pull-to-refresh layout and links that page to native
 * screens in both directions. initView builds the MWebView, wires refresh and scroll, registers
 * the page-facing handlers, and loads the tab URL right away only for the default tab; other tabs
 * load on their first onResume. Native state reaches the page through evaluateJavascript calls,
 * driven by EventBus events delivered on the main thread. Page requests arrive through named
 * bridge handlers and one keyed callback. The webView field lives from initView until
 * onDestroyView.
 */
package com.meltetec.study.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshPageBinding
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.VipTabNav
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.msgevent.AudioPlayBridgeEvent
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.ui.PunchBeforeActivity
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.audio.common.MusicServiceConnection
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.JsBridgeWebViewClient.RequestHandler
import com.meltetec.study.widget.JsBridgeWebViewClient.ResponseCallback
import com.meltetec.study.widget.MWebView
import com.meltetec.study.widget.ScrollListener
import com.meltetec.study.wxapi.WeChatApiHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Arguments are expected to hold the VipTabNav under the key "url", as getInstance stores it.
 */
class VipIndexChildFragment : BaseBindingFragment<RefreshPageBinding>(RefreshPageBinding::inflate) {
    /**
     * Read from arguments in initView; it stays null when getInstance received a null tab, and
     * then loadTabUrl loads nothing.
     */
    private var tabNav: VipTabNav? = null
    /**
     * Created anew on every initView and destroyed in onDestroyView, so it is null before the
     * first view exists.
     */
    private var webView: MWebView? = null
    /**
     * The three result callbacks ignore what the page returns; they only give evaluateJavascript a
     * target.
     */
    private fun onPlayAudioResult(result: String?) {}
    private fun onAudioStatusResult(result: String?) {}
    private fun onGlobalEventResult(result: String?) {}
    /**
     * Passes a GlobalEvent message on to the page, and does nothing while no view has been built.
     */
    private fun sendGlobalEvent(msg: String) {
        if (webView != null) {
            webView!!.webView?.evaluateJavascript(JsCallbackBuilder.globalEvent(msg)) { result: String? ->
                onGlobalEventResult(
                    result
                )
            }
        }
    }

    override fun initView() {
        // Only pull-to-refresh is used here; load-more is turned off.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        // Clears any leftover child first, so the frame holds only the web view created below.
        binding.contentFrame.removeAllViews()
        webView = MWebView(requireContext())
        webView!!.setActivity(activity)
        webView!!.setWebViewClientListener(object : MWebView.WebClientListener {
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?) {}
            // Stops the refresh spinner once the reload started by onRefresh has finished.
            override fun onPageFinished(webView: WebView?, url: String?) {
                if (webView != null) {
                    binding.refreshLayout.finishRefresh()
                }
            }
        })
        webView!!.setWebOnScrollListener(object : ScrollListener {
            override fun onScrollChanged(scrollY: Int) {
                // Pull-to-refresh is enabled only at the very top of the page; at scrollY 120, for
                // example, a downward drag scrolls the page instead of reloading it.
                binding.refreshLayout.setEnableRefresh(scrollY == 0)
            }
        })
        binding.contentFrame.addView(webView)
        // Handlers are registered before any URL loads, so the page can call them as soon as it
        // runs.
        webView?.let { registerJsHandlers(it) }
        tabNav = arguments?.getParcelable("url")
        // Only the default tab (isDef 1) loads here; other tabs wait for onResume, which checks
        // hasLoaded.
        if (tabNav?.isDef == 1) {
            loadTabUrl()
        }
    }

    private fun loadTabUrl() {
        // The flag is set before the null check, so a missing tab also counts as loaded and
        // onResume does not try again.
        hasLoaded = true
        if (tabNav != null) {
            webView?.loadUrl(tabNav!!.url)
            // Tabs with a non-zero type report a click through adClick, using the tab id and 2.
            if (tabNav!!.type != 0) {
                // 上报点击
                ApiClient2.adClick(tabNav!!.id, 2, null)
            }
        }
    }

    private fun notifyPlayAudio(playStatus: Int) {
        // Returns early when the builder produces an empty script, so nothing is evaluated.
        if (TextFormatter.isEmpty(JsCallbackBuilder.notifyH5PlayAudio(playStatus))) {
            return
        }
        // Sends the native playback status to the page; onResume and the audioPlayStatus request
        // both send -1.
        webView!!.webView.evaluateJavascript(JsCallbackBuilder.notifyH5PlayAudio(playStatus)) { result: String? ->
            onPlayAudioResult(
                result
            )
        }
    }

    override fun onDestroyView() {
        // The client listener is cleared and the view detached before destroyView, so a late
        // onPageFinished is no longer routed to the binding.
        if (webView != null) {
            webView!!.setWebViewClientListener(null)
            binding.contentFrame.removeAllViews()
            webView!!.destroyView()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Lazy load for non-default tabs: the first resume loads the URL, and later resumes only
        // refresh the audio status.
        if (!hasLoaded) {
            loadTabUrl()
        }
        notifyPlayAudio(-1)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The reload ends in onPageFinished, which in turn finishes the refresh.
        if (webView != null) {
            webView!!.reload()
        }
    }

    /**
     * Passes the play state carried by an AudioPlayBridgeEvent to the page as a status code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioPlayBridgeEvent?) {
        if (event == null) return
        if (webView != null) {
            webView!!.webView?.evaluateJavascript(JsCallbackBuilder.audioPlayStatus(event.status)) { result: String? ->
                onAudioStatusResult(
                    result
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        // Null events and empty messages are dropped, so msg is non-null when it is forwarded.
        if (event == null || TextUtils.isEmpty(event.msg)) return
        sendGlobalEvent(
            event.msg!!
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayAudioMusicEvent) {
        // This handler ignores every other PlayAudioMusicEvent type.
        if (event.type == PlayAudioMusicEvent.CHANGE_AUDIO_PLAY_STATUS) {
            notifyPlayAudio(event.playStatus)
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    private fun registerJsHandlers(mWebView: MWebView) {
        // Each registered name is one the page calls by that name; some handlers answer through
        // callback and others only act natively.
        val webViewClient = mWebView.wvjbWebViewClient
        // 获取基本信息
        webViewClient.registerHandler("getBaseInfo") { data, callback ->
            replyBaseInfo(
                data,
                callback
            )
        }
        // 进行打卡
        webViewClient.registerHandler("getNRList") { data, callback ->
            startPunchActivity(
                data,
                callback
            )
        }
        // 获取提示信息
        webViewClient.registerHandler("showMsgToUser") { data, callback ->
            showUserMessage(
                data,
                callback
            )
        }
        // 相关点击跳转
        val relatedHandler = RequestHandler { data: Any?, callback: ResponseCallback? ->
            openRelatedUrl(
                data, callback
            )
        }
        // Both names share one handler, so either one opens the url found in the decoded payload.
        webViewClient.registerHandler("clickRelatedQos", relatedHandler)
        webViewClient.registerHandler("clickRelatedNew", relatedHandler)
        // 打开链接
        webViewClient.registerHandler("openurl") { data, callback ->
            handleOpenUrl(
                data,
                callback
            )
        }

        // 打开页面
        webViewClient.setWebHandlerCallBack { key, data ->
            handleWebCallback(
                key, data
            )
        }
    }

    /**
     * The page's requests are told apart by key; unknown keys and a null key do nothing beyond
     * logging.
     */
    private fun handleWebCallback(key: String?, data: String) {
        LogUtils.d("data: $data")
        if (key == null) return
        when (key) {
            "cashOut" -> MaoDouCashOutActivity.startActivity(requireContext())
            "incomeHistory" -> IncAndExpDetailActivity.startActivity(
                requireContext(), 0
            )
            "audioPlayStatus" -> {
                // The answer goes out over EventBus, and onEvent(AudioPlayBridgeEvent) above then
                // relays it to this page.
                EventBusHelper.sendEvent(
                    if (MusicServiceConnection.connectionInstance != null) AudioPlayBridgeEvent(
                        AudioPlayBridgeEvent.AUDIO_PLAY_EXIST
                    ) else AudioPlayBridgeEvent(AudioPlayBridgeEvent.AUDIO_PLAY_NO)
                )
                // Posted to the view's queue, so the -1 status push runs on the UI thread after
                // the current bridge call returns.
                webView?.post {
                    notifyPlayAudio(
                        -1
                    )
                }
            }
            "startCustomerService" -> WeChatApiHelper.wxKefu(
                requireContext()
            )
        }
    }

    private fun replyBaseInfo(
        data: Any?,
        callback: ResponseCallback
    ) {
        // The only handler here that replies to the page through callback.
        callback.callback(BaseInfoHelper.getBaseInfo())
    }

    /**
     * Opens the punch screen without reading the data or replying to the page.
     */
    private fun startPunchActivity(data: Any?, callback: ResponseCallback?) {
        PunchBeforeActivity.startThis(requireContext())
    }

    private fun showUserMessage(data: Any?, callback: ResponseCallback) {
        // The payload is turned into a JSON string, base64-decoded into JSON, and then parsed as a
        // Result.
        val result: Result<*>? = JsonUtils.parseObject(
            BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data)), Result::class.java
        )
        if (result != null) {
            if (!TextUtils.isEmpty(result.msg)) ToastHelper.showRemindSmall(result.msg)
            // resultCode "100" additionally raises ResultLoginOut, after any message has been
            // shown.
            if ("100" == result.resultCode) {
                EventBusHelper.sendEvent(ResultLoginOut())
            }
        }
    }

    private fun openRelatedUrl(data: Any?, callback: ResponseCallback?) {
        val result: Result<*>? = JsonUtils.parseObject(
            BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data)), Result::class.java
        )
        if (result != null) {
            // On success the url field of the data is opened through AppLinkUtil; on failure msg
            // is shown as a toast.
            if (result.isResult) {
                val url = result.getDataStr("url")
                AppLinkUtil.goUrl(activity, url)
            } else {
                ToastHelper.showRemindSmall(result.msg)
            }
        }
    }

    private fun handleOpenUrl(any: Any?, callback: ResponseCallback?) {
        // Decoded the same way as the other handlers; an empty result stops here.
        var json = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(any))
        if (TextUtils.isEmpty(json)) return
        var data: String?
        var action: String?
        if (json.contains("data")) {
            data = JsonUtils.getDataStr(json, "data")
            if (TextUtils.isEmpty(data)) return
            if (!json.contains("action")) return
            action = JsonUtils.getDataStr(data, "action")
            if (TextUtils.isEmpty(action)) return
            // Only the login and audio-play actions are handled; any other action falls through
            // with no effect.
            if ("meltetec://app/login" == action) {
                LoginActivity.startActivity(context)
            } else if ("meltetec://audio/play" == action) {
                if (!json.contains("info")) return
                var info = JsonUtils.getDataStr(data, "info")
                if (TextUtils.isEmpty(info)) return
                if (!info.contains("item")) return
                var items = JsonUtils.getDataStr(info, "item")
                if (TextUtils.isEmpty(items)) return
                var bean: WebAudioBean? = JsonUtils.parseObject(items, WebAudioBean::class.java)
                if (bean != null) {
                    // The id and type are passed as strings and bid is passed as parsed, which
                    // opens the player for that item.
                    AudioPlayActivity.launchAudioNewPlayActivity(
                        requireActivity(), bean.id.toString(),
                        bean.type.toString(), bean.bid
                    )
                }
            }
        }
    }

    companion object {
        /**
         * A null tab leaves the bundle empty, so tabNav stays null and the fragment loads no URL.
         */
        fun getInstance(tabItem: VipTabNav?): VipIndexChildFragment {
            val fragment = VipIndexChildFragment()
            val bundle = Bundle()
            if (null != tabItem) {
                bundle.putParcelable("url", tabItem)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
