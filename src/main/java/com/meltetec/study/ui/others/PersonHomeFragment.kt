/*
 * Shows a person's home page, taken from a URL argument, in a web view inside a scrolling panel.
 * The view is built lazily on the first onResume rather than in initView. The loaded flag records
 * that setup has happened; onDestroyView destroys the web view and clears the flag, so the next
 * onResume after the view is recreated builds a fresh one. The inner web view stays hidden until
 * the page finishes loading. The page can request login through the "openurl" bridge handler, and
 * EventBus messages push global events and a restart notice into its JavaScript.
 */
package com.meltetec.study.ui.others

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ScrollPanelBinding
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.RefreshPersonBlackEvent
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.MWebView
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonHomeFragment : BaseBindingFragment<ScrollPanelBinding>(ScrollPanelBinding::inflate) {

    private var webView: MWebView? = null
    /**
     * Guards setupWebView so that it runs once per view lifetime; it is reset in onDestroyView.
     */
    private var loaded = false

    override fun initView() {

    }

    override fun useEventBus(): Boolean {
        return true
    }

    private fun setupWebView() {
        // Clears any previous content so that repeated setup never stacks two web views in the
        // container.
        binding.contentContainer.removeAllViews()
        webView = MWebView(context)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The loading indicator inside MWebView gets full width, wrapped height and an 80dp top
        // margin, which moves it down from the top of the panel; it is changed only if a view with
        // that id exists.
        params.topMargin = DisplayUtils.dp2px(context, 80f)
        webView?.findViewById<MLoadingView>(R.id.loadingView)?.let { mLoadingView -> mLoadingView.layoutParams = params }
        binding.contentContainer.addView(webView)
        // Hidden here and made visible in onPageFinished, so the page is not shown before it has
        // finished loading.
        webView?.webView?.gone()
        val commonUrl = arguments?.getString(TAB_URL)
        // Without a URL argument nothing is loaded, so the page area is not revealed.
        if (!TextFormatter.isEmpty(commonUrl)) {
            webView?.loadUrl(commonUrl)
        }
        webView?.setWebViewClientListener(object : MWebView.WebClientListener {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) {
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                webView?.webView?.visible()
            }
        })
        // Uses the same decode and substring-gated path as the live screen, but handles only the
        // login action; other actions, and payloads that fail any check, are ignored.
        webView?.wvjbWebViewClient?.registerHandler("openurl") { data, _ ->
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
                                        LoginActivity.startActivity(context)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resetting loaded ties setup to the view lifecycle: a fragment whose view is recreated, for
     * example inside a pager, rebuilds the web view on its next resume.
     */
    override fun onDestroyView() {
        webView?.destroyView()
        binding.contentContainer.removeAllViews()
        webView = null
        loaded = false
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        event ?: return
        if (!TextUtils.isEmpty(event.msg)) {
            dispatchGlobalEvent(event.msg)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshPersonBlackEvent) {
        // Tells the page to refresh through the script from JsCallbackBuilder.onRestart; it does
        // nothing if the web view has not been created yet.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.onRestart()) { value -> onRestartResult(value) }
    }

    private fun onRestartResult(value: String?) {

    }

    private fun dispatchGlobalEvent(event: String?) {
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.globalEvent(event)) { value -> onScriptResult(value) }
    }

    private fun onScriptResult(value: String?) {

    }

    override fun onResume() {
        super.onResume()
        // Example: the first resume sets loaded and builds the view; later resumes skip setup
        // until onDestroyView clears the flag.
        if (!loaded) {
            loaded = true
            setupWebView()
        }
    }

    companion object Factory {

        private const val TAB_URL = "tab_url"

        /**
         * A null url leaves TAB_URL absent, so setupWebView loads nothing; the bundle is set in
         * every case, so arguments is never null.
         */
        fun getInstance(url: String?): PersonHomeFragment {
            val f = PersonHomeFragment()
            val bundle = Bundle()
            url?.let { u -> bundle.putString(TAB_URL, u) }
            f.arguments = bundle
            return f
        }

    }
}
