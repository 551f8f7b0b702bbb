/*
 * Hosts a web page for recording audio or video, picked by the "record_type" argument, and bridges
 * it to native code. getInstance stores the type in the arguments, onViewCreated reads it and
 * registers the JavaScript handlers, and onResume loads the matching URL once. Named handlers
 * decode base64 payloads with BaseInfoHelper before acting, while unnamed page calls go through
 * dispatchWebCall. EventBus events flow the other way, turned into scripts and run in the page
 * with evaluateJavascript.
 */
package com.meltetec.study.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.WebViewBinding
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.chat.GroupSendActivity
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.MWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class VideoRecordFragment : BaseBindingFragment<WebViewBinding>(WebViewBinding::inflate) {
    companion object {
        /**
         * The type goes into the arguments Bundle, which Android restores when it recreates the
         * fragment, so onViewCreated can read it back.
         */
        fun getInstance(recordType:Int): VideoRecordFragment {
            val videoRecordFragment = VideoRecordFragment()
            val bundle = Bundle()
            bundle.putInt("record_type",recordType)
            videoRecordFragment.arguments = bundle
            return videoRecordFragment
        }
    }

    /**
     * A value of 1 loads the audio recording URL and any other value loads the video URL; it stays
     * 0 when the argument is missing.
     */
    private var recordType:Int=0

    override fun useEventBus() = true

    private fun registerWebHandlers() {
        // This local shadows the fragment's binding property and holds the MWebView, so
        // dispatchWebCall reaches the fragment's property through this.binding.
        val binding = binding.webView
        val jsBridge = binding.wvjbWebViewClient

        jsBridge.registerHandler("getBaseInfo") { data, callBack ->
            handleGetBaseInfo(data, callBack)
        }

        jsBridge.registerHandler("showMsgToUser") { data, callBack ->
            handleShowMsgToUser(data, callBack)
        }

        // One handler instance is registered under two names, so both page calls behave the same
        // way.
        val clickRelatedHandler = JsBridgeWebViewClient.RequestHandler { data, callBack ->
            handleClickRelated(binding, data, callBack)
        }
        jsBridge.registerHandler("clickRelatedQos", clickRelatedHandler)
        jsBridge.registerHandler("clickRelatedNew", clickRelatedHandler)

        jsBridge.registerHandler("openurl") { data, callBack ->
            handleOpenUrl(data, callBack)
        }

        // Generic calls from the page that are not registered as separate handlers
        jsBridge.setWebHandlerCallBack { handlerName, data ->
            dispatchWebCall(binding, handlerName, data)
        }
    }


    private fun handleGetBaseInfo(
        data: Any?,
        callBack: JsBridgeWebViewClient.ResponseCallback
    ) {
        // The page's data is ignored; the reply is always the current base info.
        val baseInfo = BaseInfoHelper.getBaseInfo()
        callBack.callback(baseInfo)
    }




    private fun dispatchWebCall(
        binding: MWebView,

        handlerName: String?,
        data: String?
    ) {
        // Names not listed fall into the empty else branch and are ignored. For replaceUrl, data
        // that is not valid JSON is caught and only logged, and an empty url is skipped.
        when (handlerName) {
            "groupSendMessage" -> GroupSendActivity.startActivity(binding.context)

            "replaceUrl" -> try {
                val jsonObject = JSONObject(data)
                val url = jsonObject.optString("url")
                if (!TextUtils.isEmpty(url)) {
                    loadReplacedUrl(url)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            "audioPlayStatus" -> this.binding.webView.post { onAudioPlayStatus() }
            "appAudioPlayChange" -> this.binding.webView.post { handleAppAudioPlayChange(binding) }
            else -> {
            }
        }
    }

    private fun loadReplacedUrl(url: String) {
        // Posting defers the load to the UI thread instead of loading inside the bridge call.
        binding.webView.post {
            binding.webView.loadUrl(url)
        }
    }

    private fun handleAppAudioPlayChange(binding: MWebView) {
        SmallWindowController.removeSmallWindowAll(binding.context)
        // The floating audio window is dismissed only while it is alive.
        if (AudioPlayFloatWindow.instance.windowAlive()) {
            AudioPlayFloatWindow.instance.dismissWindow()
        }
    }

    private fun onAudioPlayStatus() {
        // A status of -1 is pushed to the page in answer to its query.
        notifyAudioPlayStatus(-1)
    }


    private fun handleShowMsgToUser(
        data: Any?,
        callBack: JsBridgeWebViewClient.ResponseCallback
    ) {
        // The payload is serialized to a JSON string, base64-decoded back to JSON and parsed as a
        // Result. If parsing gives null, nothing happens.
        val jsonData = JsonUtils.toJSONString(data)
        val decode = BaseInfoHelper.base64Str2Json(jsonData)
        val result = JsonUtils.parseObject(decode, Result::class.java)
        result?.let {
            ToastHelper.showText(it.msg)
            // A resultCode of "100" also posts ResultLoginOut after the message is shown.
            if (it.resultCode != null && "100" == (it.resultCode)) {
                EventBusHelper.sendEvent(ResultLoginOut())
            }
        }
    }

    private fun handleClickRelated(
        binding: MWebView,
        data: Any?,
        responseCallback: JsBridgeWebViewClient.ResponseCallback
    ) {
        val jsonData = JsonUtils.toJSONString(data)
        val decode = BaseInfoHelper.base64Str2Json(jsonData)
        val result = JsonUtils.parseObject(decode, Result::class.java)
        if (result != null) {
            // A successful result opens the "url" from its data, and a failed one only shows its
            // message.
            if (result.isResult) {
                val url = result.getDataStr("url")
                AppLinkUtil.goUrl(binding.activity, url)
            } else {
                ToastHelper.showText(result.msg)
            }
        }
    }

    private fun handleOpenUrl(data: Any?, callBack: JsBridgeWebViewClient.ResponseCallback) {
        val jsonData = JsonUtils.toJSONString(data)
        val str2Json = BaseInfoHelper.base64Str2Json(jsonData)
        if (TextUtils.isEmpty(str2Json)) return
        if (str2Json.contains("data")) {
            val dataJsonStr = JsonUtils.getDataStr(str2Json, "data")
            if (TextUtils.isEmpty(dataJsonStr)) return
            if (str2Json.contains("action")) {
                // A null action ends the call.
                val action = JsonUtils.getDataStr(dataJsonStr, "action") ?: return
                when (action) {
                    "meltetec://audio/play" -> {
                        if (!str2Json.contains("info")) return
                        val info = JsonUtils.getDataStr(dataJsonStr, "info")
                        if (TextUtils.isEmpty(info)) return
                        if (!info.contains("item")) return
                        val item = JsonUtils.getDataStr(info, "item")
                        if (TextUtils.isEmpty(item)) return
                        val webAudioBean = JsonUtils.parseObject(item, WebAudioBean::class.java)
                        webAudioBean?.let {
                            AudioPlayActivity.launchAudioNewPlayActivity(
                                requireContext(),
                                it.id.toString(),
                                it.type.toString(),
                                it.bid
                            )
                        }

                    }

                    "meltetec://app/login" -> LoginActivity.startActivity(requireActivity())
                }

            }

        }
    }


    private fun notifyAudioPlayStatus(status: Int) {
        // An empty script is skipped, and if the inner webView is null no script runs.
        val js = JsCallbackBuilder.notifyH5PlayAudio(status)
        if (!TextFormatter.isEmpty(js)) {
            binding.webView.webView?.evaluateJavascript(js) { value ->
                onNotifyResult(
                    value
                )
            }
        }
    }

    // The script result is not used
    private fun onNotifyResult(value: String?) {

    }

    override fun onDestroyView() {
        // The web view is torn down before super.onDestroyView.
        binding.webView.removeAllViews()
        binding.webView.destroyView()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        // A null event or an empty message is dropped. ThreadMode.MAIN keeps evaluateJavascript on
        // the UI thread, as WebView requires.
        val msg = event?.msg
        if (!TextUtils.isEmpty(msg)) {
            sendGlobalEvent(msg!!)
        }
    }

    private fun sendGlobalEvent(msg: String) {
        binding.webView.webView?.evaluateJavascript(
            JsCallbackBuilder.globalEvent(msg)
        ) { value -> onGlobalEventResult(value) }
    }

    // The script result is not used
    private fun onGlobalEventResult(value: String?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayAudioMusicEvent) {
        // Only CHANGE_AUDIO_PLAY_STATUS events reach the page; other types are ignored.
        if (event.type == PlayAudioMusicEvent.CHANGE_AUDIO_PLAY_STATUS) {
            notifyAudioPlayStatus(event.playStatus)
        }
    }

    override fun onResume() {
        super.onResume()
        // hasLoaded makes the URL load only on the first resume, so coming back to the fragment
        // keeps the page's current state.
        if (!hasLoaded) {
            hasLoaded = true
            if(recordType==1) binding.webView.loadUrl(AppLinkUtil.getRecordAudioUrl()) else binding.webView.loadUrl(AppLinkUtil.getRecordVideoUrl())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The type must be read before onResume picks the URL.
            recordType=it.getInt("record_type",0)
        }

        // Registering here, before onResume loads the page, means the handlers exist before the
        // page can call them.
        registerWebHandlers()
    }


}
