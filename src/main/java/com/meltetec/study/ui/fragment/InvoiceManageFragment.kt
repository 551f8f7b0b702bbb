/*
 * Shows an invoice web page in MWebView and links it to native screens. onViewCreated picks the
 * page from the integer "type" argument, loads it and installs the H5 action callback. While the
 * view exists, GlobalEvent messages from EventBus are passed into the page as JavaScript.
 * Registration happens in initViews and is undone in onDestroyView.
 */
package com.meltetec.study.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvoiceManageFragment:BaseNewFragment() {
    /**
     * Read once, on first use of type. requireArguments throws if the fragment was created without
     * arguments, and a missing "type" key yields 0.
     */
    private val typeLazy = lazy { requireArguments().getInt("type", 0) }
    private val type:Int by typeLazy
    private var webView:MWebView ?= null
    override fun getViewRes(): Int {
        return R.layout.fragment_invoice_manage
    }

    override fun initViews(view: View?) {
        EventBus.getDefault().register(this)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        event ?: return
        if (TextUtils.isEmpty(event.msg)) {
            return
        }
        // msg cannot be null here because TextUtils.isEmpty treats null as empty.
        sendGlobalEvent(event.msg!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var loadUrl = ConfigUtil.getConfigValue("mine_invoice_order")
        // Only 1 selects the history page; 0 or any other value keeps the order page.
        if (type == 1){
            loadUrl = ConfigUtil.getConfigValue("mine_invoice_history")
        }
        webView = view.findViewById<MWebView>(R.id.invoiceWebView)
        webView?.loadUrl(loadUrl)
        // Runs after webView is assigned. If the lookup found no view, the safe calls leave no
        // handlers installed.
        registerWebHandlers()
    }

    override fun onDestroyView() {
        // Unregister before destroyView so no GlobalEvent is forwarded into a torn-down page.
        EventBus.getDefault().unregister(this)
        webView?.destroyView()
        super.onDestroyView()
    }


    private fun sendGlobalEvent(msg: String) {
        // Does nothing while webView is null; the script's return value goes to ignoreResult and
        // is dropped.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.instance.globalEvent(msg)) { ignoreResult(it) }
    }

    private fun ignoreResult(result: String?) {
    }

    /**
     * 注册那些H5来客户端调用
     */
    private fun registerWebHandlers() {
        val webViewClient = webView?.getWVJBWebViewClient()
        // Dispatches on the action name; any name other than the three below is ignored.
        webViewClient?.setWebHandlerCallBack { action, data ->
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

}
