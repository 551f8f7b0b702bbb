/*
 * Shows one of two web pages taken from the shared audio detail, picked by the "type" argument: 0
 * gives the "more" url and any other value gives the "equity" url. initView observes the
 * activity's AudioDetailModel and only records the wanted url in targetUrl. onResume compares that
 * with currentUrl and builds a fresh MWebView, with its bridge handlers, when the url changed or
 * the view was recreated. Global events arriving through EventBus are passed into the page as
 * JavaScript, and calls coming from the page open login, audio playback, account and cash-out
 * screens.
 */
package com.meltetec.study.ui.audio.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.R
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ScrollContentBinding
import com.meltetec.study.entity.AudioData
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.chat.GroupSendActivity
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.ui.user.AccountVerificationActivity
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.AudioDetailModel
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AudioTabMoreFragment : BaseBindingFragment<ScrollContentBinding>(ScrollContentBinding::inflate) {
    companion object {
        /**
         * The type travels in the arguments bundle so it survives fragment recreation; initView
         * reads it back.
         */
        fun getInstance(type: Int): AudioTabMoreFragment {
            return AudioTabMoreFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    private lateinit var mWebView: MWebView
    private var type = 0
    /**
     * currentUrl is what the live web view loaded and targetUrl is the latest url from the model;
     * both start empty, so a resume before any data arrives builds nothing.
     */
    private var currentUrl = ""
    private var targetUrl = ""
    override fun initView() {
        super.initView()
        arguments?.let { type = it.getInt("type") }
        // The model is scoped to the activity and observed with the activity as owner, so this
        // fragment reads the same detail the host activity loads.
        ViewModelProvider(requireActivity()).get(AudioDetailModel::class.java).audioDetailBean
            .observe(requireActivity(), {
                // Emissions without audioData leave targetUrl unchanged.
                val audioData: AudioData = it.audioData ?: return@observe
                targetUrl = if (type == 0) {
                    audioData.moreUrl
                } else {
                    audioData.equityUrl
                }
                // When already visible, the new url is applied at once by running the resume logic
                // again; otherwise the next real resume applies it.
                if (isResumed) {
                    onResume()
                }
            })
    }

    /**
     * Runs on the main thread because it calls into the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: GlobalEvent?) {
        if (messageEvent == null) {
            return
        }
        if (!TextUtils.isEmpty(messageEvent.msg)) {
            evaluateGlobalEvent(messageEvent.msg!!)
            handleRealNameSuccess(messageEvent.msg!!)
        }
    }

    private fun evaluateGlobalEvent(message: String) {
        // Events can arrive before the first onResume has created the web view; they are dropped
        // then.
        if (!::mWebView.isInitialized) {
            return
        }
        mWebView.webView?.evaluateJavascript(
            JsCallbackBuilder.globalEvent(message)
        ) { }
    }

    /**
     * 处理实名成功的消息
     */
    private fun handleRealNameSuccess(message: String) {
        val action = JsonUtils.getDataStr(message, "action")
        val data = JsonUtils.getDataStr(message, "data")
        // Only the "realNameSuccess" action is handled, and its data is parsed as a JSON object
        // whose "mobile" string is read.
        if (!TextUtils.isEmpty(action) && action == "realNameSuccess" && data != null) {
            val json = JSONObject(data)
            val mobile = json.getString("mobile")
            // A new UserInfo holding just the mobile number is what gets saved.
            val userInfo = UserInfo()
            userInfo.mobile = mobile
            UserInfo.saveUserInfo(userInfo)
        }
    }

    private fun registerWebHandlers() {
        // The bridge payload is serialized, passed through base64Str2Json, and expected to carry
        // data.action and, for playback, data.info.item; the contains checks are plain substring
        // tests on the raw text.
        mWebView.wvjbWebViewClient.registerHandler("openurl") { data, callBack ->
            val message = JsonUtils.toJSONString(data)
            val retDataStr = BaseInfoHelper.base64Str2Json(message)
            if (TextUtils.isEmpty(retDataStr) || !retDataStr.contains("data")) {
                return@registerHandler
            }
            val json = JsonUtils.getDataStr(retDataStr, "data")
            // "action" and "info" are checked against the whole payload, values are read from "data"
            if (!TextUtils.isEmpty(json) && retDataStr.contains("action")) {
                val action = JsonUtils.getDataStr(json, "action")
                if (TextUtils.isEmpty(action)) {
                    return@registerHandler
                }
                when (action) {
                    "exampleapp://app/login" -> {
                        LoginActivity.startActivity(activity)
                    }
                    "exampleapp://audio/play" -> {
                        if (retDataStr.contains("info")) {
                            val info = JsonUtils.getDataStr(json, "info")
                            if (!TextUtils.isEmpty(info) && info.contains("item")) {
                                val item = JsonUtils.getDataStr(info, "item")
                                if (TextUtils.isEmpty(item)) {
                                    return@registerHandler
                                }
                                // An item that does not parse gives null and stops here; id and
                                // type are turned into strings before launching the player.
                                val audio = JsonUtils.parseObject(item, WebAudioBean::class.java) ?: return@registerHandler
                                AudioPlayActivity.launchAudioNewPlayActivity(
                                    activity, audio.id + "", audio.type + "",
                                    audio.bid
                                )
                            }
                        }
                    }
                }
            }
        }
        // Other page calls come through this single callback keyed by handler name; names not
        // listed do nothing.
        mWebView.wvjbWebViewClient.setWebHandlerCallBack { handler: String?, webh5Msg: String ->
            when (handler) {
                "replaceUrl" -> {
                    try {
                        val jsonObject = JSONObject(webh5Msg)
                        val url = jsonObject.optString("url")
                        if (!TextUtils.isEmpty(url)) {
                            // The load is posted to the view's queue instead of being run inside
                            // the bridge callback.
                            mWebView.post { mWebView.loadUrl(url) }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "appAudioPlayChange" -> mWebView.post {
                    SmallWindowController.removeSmallWindowAll(requireContext())
                    if (AudioPlayFloatWindow.instance.windowAlive()) {
                        AudioPlayFloatWindow.instance.dismissWindow()
                    }
                }
                "groupSendMessage" -> GroupSendActivity.startActivity(requireContext())
                "appAccountSecurity" -> if (UserInfo.isLogin(requireContext())) {
                    AccountActivity.startThis(requireContext())
                }
                "appAccountAuth" -> if (UserInfo.isLogin(requireContext())) {
                    AccountVerificationActivity.startActivity(requireContext())
                }
                "startCustomerService" -> WeChatApiHelper.wxKefu(requireContext())
                "cashOut" -> MaoDouCashOutActivity.startActivity(requireContext())
                "incomeHistory" -> IncAndExpDetailActivity.startActivity(requireContext(), 0)
                "cashOutHistory" -> IncAndExpDetailActivity.startActivity(requireContext(), 1)
            }
        }
    }

    /**
     * Opting in to EventBus is what lets onEvent receive GlobalEvent posts.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // rebuild the web view when the page url has changed or the view was recreated
        if (currentUrl != targetUrl ||
            (::mWebView.isInitialized && mWebView.parent !== binding.contentContainer)
        ) {
            // Recording the url first makes the next resume skip the rebuild unless the url
            // changes again.
            currentUrl = targetUrl
            binding.contentContainer.removeAllViews()
            if (::mWebView.isInitialized) {
                // The previous web view is destroyed before a new one replaces it.
                mWebView.destroyView()
            }
            context?.let {
                mWebView = MWebView(it)
                val tparams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The loading indicator is set to full width, 80dp below the top of the web view.
                tparams.topMargin = DisplayUtils.dp2px(context, 80f)
                val loadingView = mWebView.findViewById<MLoadingView>(R.id.loadingView)
                loadingView?.layoutParams = tparams
                binding.contentContainer.addView(mWebView)
                // Handlers are registered on each new instance before loading, because each
                // rebuild creates a new client.
                registerWebHandlers()
                // The page stays hidden until onPageFinished makes it visible.
                mWebView.webView.gone()
                mWebView.loadUrl(currentUrl)
                mWebView.setWebViewClientListener(object : MWebView.WebClientListener {
                    override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?) {
                    }

                    override fun onPageFinished(p0: WebView?, p1: String?) {
                        mWebView.webView?.visible()
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // The web view is torn down before the base class finishes destroying the fragment.
        if (::mWebView.isInitialized) {
            mWebView.destroyView()
        }
        super.onDestroy()
    }
}
