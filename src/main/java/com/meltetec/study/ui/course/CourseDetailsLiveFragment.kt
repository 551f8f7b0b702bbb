/*
 * Shows a course's live-session list as a web page in an MWebView and connects it to the app.
 * initViews registers on the event bus, finds the web view and reads the course id. onResume loads
 * the page and registers the bridge handlers once per view, guarded by loaded. GlobalEvent
 * messages are passed into the page as script calls, and page requests can start login or open
 * other screens.
 */
package com.meltetec.study.ui.course

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.R
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程详情直播列表
 */
class CourseDetailsLiveFragment : BaseNewFragment() {

    private var webView: MWebView? = null
    private var courseId = 0
    /**
     * True once the current view has loaded its page, and reset in onDestroyView.
     */
    private var loaded = false

    companion object {
        /**
         * Stores the id under "_id", the key initViews reads back into courseId.
         */
        fun newInstance(id: Int): CourseDetailsLiveFragment {
            val courseDetailsLiveFragment = CourseDetailsLiveFragment()
            val bundle = Bundle()
            bundle.putInt("_id", id)
            courseDetailsLiveFragment.arguments = bundle
            return courseDetailsLiveFragment
        }
    }

    override fun getViewRes(): Int {
        return R.layout.frm_course_details_scroll
    }

    /**
     * webView stays null if the layout has no such view, and every use of it below goes through
     * ?., so nothing is called then.
     */
    override fun initViews(view: View?) {
        EventBusHelper.register(this)
        webView = view?.findViewById(R.id.webView)
        courseId = arguments?.getInt("_id", 0)!!
    }

    /**
     * Script results go to onJsResult, which ignores them.
     */
    private fun sendEventToWeb(event: String) {
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.globalEvent(
                event
            )
        ) {
            onJsResult(it)
        }
    }

    private fun onJsResult(value: String?) {}

    /**
     * Unregisters after super, then releases the web view through destroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        webView?.destroyView()
        loaded = false
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: GlobalEvent?) {
        messageEvent?.let {
            if (TextUtils.isEmpty(it.msg)) {
                return
            }
            sendEventToWeb(it.msg)
        }
    }

    override fun onResume() {
        super.onResume()
        // loaded is reset in onDestroyView, so the page loads and the bridge handlers are registered
        // only on the first resume of each view.
        if (!loaded) {
            loaded = true
            webView?.loadUrl(AppLinkUtil.getCourseDetailsLiveUrl(courseId))
            registerWebHandlers()
        }
    }

    private fun registerWebHandlers() {
        val webViewClient = webView?.wvjbWebViewClient
        webViewClient?.let {
            it.registerHandler("openurl") { data, callback ->
                handleOpenUrl(data, callback)
            }
        }

        webViewClient?.setWebHandlerCallBack { action, data ->
            handleWebAction(action, data)
        }
    }

    /**
     * The payload is passed through base64Str2Json, and the "action" inside its "data" field is
     * matched. Only the login link does anything, and only while the fragment has an activity;
     * every other payload is ignored.
     */
    private fun handleOpenUrl(data: Any?, callback: JsBridgeWebViewClient.ResponseCallback) {
        val retDataStr = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data))
        if (!TextUtils.isEmpty(retDataStr)) {
            if (retDataStr.contains("data")) {
                val urlLink = JsonUtils.getDataStr(retDataStr, "data")
                if (!TextUtils.isEmpty(urlLink)) {
                    if (retDataStr.contains("action")) {
                        val actionUrl = JsonUtils.getDataStr(urlLink, "action")
                        if (TextUtils.isEmpty(actionUrl)) {
                            return
                        }
                        when (actionUrl) {
                            "meltetec://app/login" -> {
                                activity?.let {
                                    LoginActivity.startActivity(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This list has no playerTimeCallBack, so that action is ignored here. Each listed action
     * calls requireContext, so the fragment must be attached.
     */
    private fun handleWebAction(action: String?, data: String) {
        when (action) {
            "incomeHistory" -> {
                IncAndExpDetailActivity.startActivity(requireContext(), 0)
            }
            "cashOut" -> {
                MaoDouCashOutActivity.startActivity(requireContext())
            }
            "startCustomerService" -> {
                WeChatApiHelper.wxKefu(requireContext())
            }
        }
    }
}
