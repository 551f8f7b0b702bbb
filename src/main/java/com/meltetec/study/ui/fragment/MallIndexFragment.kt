/*
 * Hosts the mall index page in MWebView. It loads the URL from AppLinkUtil and answers the page's
 * "openurl" requests and named callback actions by opening native screens. EventBus events flow
 * the other way: GlobalEvent messages are injected as JavaScript, and a ShopCartEvent of the
 * JS-update kind asks the page to refresh its cart. initViews must run first, because every later
 * member reads the lateinit webView.
 */
package com.meltetec.study.ui.fragment

import android.text.TextUtils
import android.view.View
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.R
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBuyPointFragment
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.ShopCartEvent
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MallIndexFragment : BaseBuyPointFragment() {

    private lateinit var webView:MWebView

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getViewRes(): Int {
        return R.layout.fragment_mall_index
    }

    override fun initViews(savedInstanceState: View?) {
        // The `!!` throws if the given View is null or lacks R.id.webView.
        webView = savedInstanceState?.findViewById(R.id.webView)!!
        loadMallIndex()
        registerWebHandlers()
    }

    private fun loadMallIndex(){
        // Loaded without an emptiness check, unlike the configured URL in the live tab.
        val url = AppLinkUtil.getMallIndexUrl()
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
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
                    // The payload is serialised, then base64Str2Json decodes it to JSON text. Then
                    // data, action, info and item are pulled out in turn, each from the previous
                    // result, while the contains tests search the whole decoded text. Any empty
                    // step returns from the handler with nothing opened.
                    val dataStr: String?
                    if (!TextUtils.isEmpty(json) && json.contains("data")) {
                        dataStr = JsonUtils.getDataStr(json, "data")
                        if (!TextUtils.isEmpty(dataStr)) {
                            if (json.contains("action")) {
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
                                            // A null parse result skips the launch. Otherwise id
                                            // and type are passed as strings, and bid is passed as
                                            // is.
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

        // Each of the three named actions opens one screen through requireContext, which throws if
        // the fragment is detached. Any other name is ignored.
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
    fun onEvent(event: GlobalEvent?) {
        event ?: return
        if (TextUtils.isEmpty(event.msg)) {
            return
        }
        // Reached only with a non-empty message, so the `!!` cannot fail.
        sendGlobalEvent(event.msg!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShopCartEvent?) {
        event ?: return
        // Only the SHOP_CART_JS_UPDATE type triggers a cart refresh in the page; other types are
        // ignored.
        if (event.type == ShopCartEvent.SHOP_CART_JS_UPDATE) {
            refreshShoppingCart()
        }
    }



    private fun sendGlobalEvent(msg: String) {
        // The built script's result is discarded through ignoreResult, as in refreshShoppingCart
        // below.
        webView.webView.evaluateJavascript(JsCallbackBuilder.globalEvent(msg)) { ignoreResult(it) }
    }

    private fun ignoreResult(result: String?) {
    }

    private fun refreshShoppingCart(){
        webView.webView.evaluateJavascript(JsCallbackBuilder.clientCallRefreshShoppingCart()) { ignoreResult(it) }
    }

    companion object Factory {
        /**
         * Creates a bare instance without arguments.
         */
        fun getInstance(): MallIndexFragment {
            return MallIndexFragment()
        }
    }


    // 统计
    override fun onResume() {
        super.onResume()
        // Counts every resume as a mall tab click, so returning from an opened screen also counts.
        Analytics.tabMallIndexClick(context)
    }

}
