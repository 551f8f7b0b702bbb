/*
 * Hosts a class's discussion web page in an MWebView and connects it to the app. The page URL is
 * built from classId, taken from the arguments, and courseId, set later through setCourseId. The
 * page loads in onResume while hasLoaded is false, or at once when the course changes while the
 * page is showing. Bridge handlers are registered per view in onViewCreated: "openurl" can start
 * login, and the generic action callback answers player-time requests or opens other screens.
 * GlobalEvent messages from the event bus are passed into the page as script calls.
 */
package com.meltetec.study.ui.course

import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailsDiscussFragment : BaseNewFragment() {


    private lateinit var disWebView: MWebView
    /**
     * Stays 0 until setCourseId passes a different value, and goes into the URL together with
     * classId.
     */
    private var courseId = 0
    private var classId = 0

    companion object {
        /**
         * initViews reads the class id back with the same key string.
         */
        fun newInstance(classId: Int): CourseDetailsDiscussFragment {
            val result = CourseDetailsDiscussFragment()
            val bundle = Bundle()
            bundle.putInt(" class_id", classId)
            result.arguments = bundle
            return result
        }
    }

    override fun getViewRes(): Int {
        return R.layout.frm_course_details_discuss
    }

    override fun initViews(view: View?) {
        arguments?.let {
            classId = it.getInt(" class_id", 0)
        }
    }

    /**
     * hasLoaded is set before the load starts so onResume does not repeat it. The URL carries
     * whatever courseId holds at this moment.
     */
    private fun loadDiscussPage() {
        hasLoaded = true
        disWebView.loadUrl(AppLinkUtil.getCourseDetailsDisUrl(classId, courseId))
    }

    /**
     * The script comes from JsCallbackBuilder.globalEvent, and its result goes to onJsResult,
     * which does nothing with it.
     */
    private fun sendEventToWeb(event: String) {
        disWebView.webView?.evaluateJavascript(JsCallbackBuilder.globalEvent(event))
        {
            onJsResult(it)
        }
    }

    private fun onJsResult(value: String?) {

    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            loadDiscussPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disWebView = view.findViewById(R.id.disWebView)
        // Registered once for each new view, before onResume can load the page.
        registerWebHandlers()
    }

    private fun registerWebHandlers() {
        val webViewClient = disWebView.wvjbWebViewClient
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
     * The JSON form of data goes through base64Str2Json. The "data" field of the result is read,
     * and then its "action" field is matched. The contains calls are plain substring tests on the
     * text. Only the login link does anything, and only while the fragment is attached to an
     * activity.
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
     * Actions not listed here are ignored. playerTimeCallBack moves to the UI thread because it
     * reads the activity and calls into the web view. The other actions call requireContext, so
     * they need the fragment to be attached.
     */
    private fun handleWebAction(action: String?, data: String) {
        when (action) {
            "playerTimeCallBack" -> {
                activity?.runOnUiThread {
                    notifyPlayerTime()
                }
            }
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

    private fun notifyPlayerTime() {
        // The host activity must be a CourseDetailsActivity, because its current play time is sent
        // back to the page.
        val playTime: Int = (activity as CourseDetailsActivity).currentPlayTime
        disWebView.webView?.evaluateJavascript(
            JsCallbackBuilder.playerTimeCallBack(playTime)
        ) {
            onJsCallback(it)
        }
    }

    private fun onJsCallback(s: String) {}

    /**
     * onEvent depends on the event-bus registration this flag asks for.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: GlobalEvent?) {
        messageEvent?.let {
            // Null or empty messages are dropped, and anything else is passed to the page
            // unchanged.
            if (TextUtils.isEmpty(it.msg)) {
                return
            }
            sendEventToWeb(it.msg)
        }
    }

    /**
     * The same id is ignored. If the page is showing and already loaded, it reloads now with the
     * new id. Otherwise hasLoaded is cleared so that the next onResume loads it.
     */
    fun setCourseId(courseId: Int) {
        if (this.courseId == courseId) {
            return
        }
        this.courseId = courseId

        if (isResumed && hasLoaded) {
            loadDiscussPage()
        } else {
            hasLoaded = false
        }
    }
}
