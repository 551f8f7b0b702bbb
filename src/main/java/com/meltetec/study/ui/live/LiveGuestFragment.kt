/*
 * Hosts a guest page in a web view and connects it to native screens through a JavaScript bridge.
 * The address passed to getInstance is read in initView. On the first resume the web view is
 * built, the bridge handlers are registered and then the page is loaded, so the handlers exist
 * before the page can call them. An "openurl" message whose action is the login link opens the
 * login screen, and named web callbacks open income history, cash-out or customer service.
 * GlobalEvent posts from EventBus are forwarded into the page as script.
 */
package com.meltetec.study.ui.live

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LinearContainerBinding
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGuestFragment : BaseBindingFragment<LinearContainerBinding>(
    LinearContainerBinding::inflate
) {

    private var guestUrl: String? = null
    private var webView: MWebView? = null

    companion object {
        const val GUEST_URL_KEY = "guest_url"

        /* 对外的初始化方式 */
        fun getInstance(guestUrl: String?): LiveGuestFragment {
            val guestFragment = LiveGuestFragment()
            val bundle = Bundle()
            bundle.putString(GUEST_URL_KEY, guestUrl)
            guestFragment.arguments = bundle
            return guestFragment
        }
    }

    /**
     * Runs the script that JsCallbackBuilder builds for the value inside the page; it does nothing
     * while the web view is not created or has been destroyed.
     */
    private fun sendGlobalEvent(value: String) {
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.instance.globalEvent(value)
        ) { message ->
           handleScriptResult(message)
        }
    }

    private fun handleScriptResult(result: String?) {

    }

    /**
     * Takes the bridge client from the current web view, so it must run after onResume creates the
     * view; with no web view, neither handler is registered.
     */
    private fun registerJsHandlers() {
        val client = webView?.getWVJBWebViewClient()
        client?.registerHandler(
            "openurl",
            { data, responseCallback ->
                handleOpenUrl(data, responseCallback)
            })
        client?.setWebHandlerCallBack { handlerName, data -> handleWebCallback(handlerName, data) }
    }

    private fun handleOpenUrl(
        data: Any?,
        responseCallback: JsBridgeWebViewClient.ResponseCallback?
    ) {
        // The payload is serialized to JSON and passed through base64Str2Json; the raw text is
        // then checked for the substrings "data" and "action" before the nested data object and
        // its action are read.
        val retDataStr = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data))
        if (!TextUtils.isEmpty(retDataStr)) {
            if (retDataStr.contains("data")) {
                val tempJson = JsonUtils.getDataStr(retDataStr, "data")
                if (!TextUtils.isEmpty(tempJson) && retDataStr.contains("action")) {
                    val action = JsonUtils.getDataStr(tempJson, "action")
                    if (TextUtils.isEmpty(action)) return
                    // Only the login action is handled; any other action falls through with no
                    // effect.
                    when (action) {
                        "meltetec://app/login" -> {
                            activity?.let { LoginActivity.launcher.startActivity(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlisted handler names are ignored and data is unused; requireContext throws if the fragment
     * is not attached.
     */
    private fun handleWebCallback(handlerName: String?, data: String) {
        when (handlerName) {
            "incomeHistory" -> {
                IncAndExpDetailActivity.Launcher.startActivity(requireContext(), 0)
            }
            "cashOut" -> {
                MaoDouCashOutActivity.startActivity(requireContext())
            }
            "startCustomerService" -> {
                WeChatApiHelper.wxKefu(requireContext())
            }
        }
    }

    override fun initView() {
        super.initView()
        // Defaults to an empty string when the key is missing, but stays null when there are no
        // arguments.
        guestUrl = arguments?.getString(GUEST_URL_KEY, "")
    }

    override fun onDestroyView() {
        binding.containerLayout.removeAllViews()
        webView?.destroyView()
        webView = null
        super.onDestroyView()
    }

    /**
     * Delivery on the main thread is needed because WebView script calls must run on the UI
     * thread; null events and empty messages are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        if (event == null) return
        if (TextUtils.isEmpty(event.msg)) return
        sendGlobalEvent(event.msg)
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            binding.containerLayout.removeAllViews()

            webView = MWebView(context)
            binding.containerLayout.addView(webView)
            webView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            webView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            context?.let {
                val mask = ContextCompat.getColor(it, android.R.color.black)
                webView?.setLoadingViewColor(mask)
            }
            // The handlers are registered before loadUrl, so the bridge is ready for the page's
            // first scripts.
            registerJsHandlers()
            webView?.loadUrl(guestUrl)
        }
    }

    /**
     * Returning true opts this fragment into the event bus, which is how onEvent receives
     * GlobalEvent posts.
     */
    override fun useEventBus(): Boolean = true

}
