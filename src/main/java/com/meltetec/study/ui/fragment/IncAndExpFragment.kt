package com.meltetec.study.ui.fragment

import android.view.View
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.widget.MWebView

/**
 * Income and expense (type 0) or cash-out (type 1) history, shown in a web view; the "type"
 * argument comes from IncAndExpDetailActivity.
 */
class IncAndExpFragment : BaseNewFragment() {
    private var webView: MWebView? = null

    override fun getViewRes(): Int {
        return R.layout.fragment_inc_and_exp
    }

    override fun initViews(view: View?) {
        webView = view?.findViewById(R.id.incAndExpWebView)
        val type = arguments?.getInt("type", 0) ?: 0
        webView?.loadUrl(if (type == 1) AppLinkUtil.cashOutRecordUrl() else AppLinkUtil.transactionRecordUrl())
    }

    override fun onDestroyView() {
        webView?.destroyView()
        super.onDestroyView()
    }
}
