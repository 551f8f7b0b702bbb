/*
 * Hosts a question-making web page in an MWebView and connects it to the app through a JS bridge.
 * initView registers for EventBus, installs the bridge handlers and loads the URL passed as
 * "details_url". The page calls into the app through the "openurl" handler, which can open login,
 * and through method names routed by the web handler callback. The app calls out by evaluating
 * scripts from JsCallbackBuilder for back presses, restarts, dialog buttons and global events. The
 * EventBus registration is balanced by the unregister in onDestroy, and a login refresh event
 * reloads the original URL.
 */
package com.meltetec.study.ui.course

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.MWebView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.wxapi.WeChatApiHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MakeQuestionWebActivity : BaseNewActivity() {
    private val mWebView: MWebView by lazy {
        findViewById(R.id.mWebView)
    }
    /**
     * Kept after the first load so that loginSuccessEvent can reload the same page.
     */
    private var detailsUrl: String? = null

    override fun getViewRes(): Int = R.layout.activity_web_view

    override fun initView() {
        super.initView()

        // Registers before the page loads, so events arriving during loading are delivered.
        EventBusHelper.register(this)
        initJsBridge()

        Analytics.makeQuestionDetails(this)

        detailsUrl = intent.getStringExtra("details_url")
        detailsUrl?.let {
            mWebView.loadUrl(it)
        }
    }

    private fun initJsBridge() {
        val callback = mWebView.wvjbWebViewClient
        callback.registerHandler("openurl", object : JsBridgeWebViewClient.RequestHandler {
            override fun request(data: Any?, callback: JsBridgeWebViewClient.ResponseCallback?) {
                data.let {
                    // The payload is serialised to a string and decoded by base64Str2Json. The
                    // contains checks below are substring tests on that decoded text, not key
                    // lookups; "action" itself is read from the nested "data" value.
                    val jsonStr = JsonUtils.toJSONString(it)
                    val json = BaseInfoHelper.base64Str2Json(jsonStr)
                    if (!TextUtils.isEmpty(json)) {
                        if (json.contains("data")) {
                            val data1 = JsonUtils.getDataStr(json, "data")

                            if (!TextUtils.isEmpty(data1)) {
                                if (json.contains("action")) {
                                    val action = JsonUtils.getDataStr(data1, "action")

                                    if (TextUtils.isEmpty(action)) {
                                        return
                                    }

                                    // Only the login action does anything; any other action is
                                    // ignored.
                                    when (action) {
                                        "meltetec://app/login" -> {
                                            LoginActivity.startActivity(this@MakeQuestionWebActivity)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // Dispatches on the method name sent by the page; unknown names fall through with no
        // effect.
        callback.setWebHandlerCallBack { method, data ->
            when (method) {
                "appDialog" -> {
                    showAppDialog(data)
                }
                "appBack" -> {
                    goBackOrFinish()
                }
                "closeWebPage" -> {
                    finishActivity()
                }
                "makeQuestionUpdate" -> {
                    // Broadcasts REFRESH_MAKE_QA_DATA so that other subscribers can reload their
                    // question data.
                    EventBusHelper.sendEvent(RefreshEvent(RefreshEvent.REFRESH_MAKE_QA_DATA))
                }
                "startCustomerService" -> {
                    WeChatApiHelper.wxKefu(this)
                }
                "replaceUrl" -> {
                    // Expects JSON such as {"url": "..."}. The load is posted to the view's queue
                    // so that it runs on the UI thread, while malformed JSON is printed and
                    // ignored.
                    try {
                        val jsonObject = JSONObject(data)
                        val url = jsonObject.optString("url")

                        if (!TextUtils.isEmpty(url)) {
                            mWebView.post {
                                mWebView.loadUrl(url)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Expects {"text", "sure", "cancel"}; empty data or empty text shows nothing. The dialog is
     * built inside runOnUiThread, and each button reports back to the page through its own script,
     * whose result is ignored.
     */
    private fun showAppDialog(data: String) {
        if (TextUtils.isEmpty(data)) {
            return
        }

        runOnUiThread {
            try {
                val json = JSONObject(data)
                val text = json.optString("text")
                val sure = json.optString("sure")
                val cancel = json.optString("cancel")

                if (TextFormatter.isEmpty(text)) {
                    return@runOnUiThread
                }

                val dialog = TipsAlertDialog()
                dialog.setMessage(text)
                dialog.setNegativeButtonColor(ContextCompat.getColor(this@MakeQuestionWebActivity, R.color.black_999999))
                dialog.setNegativeButton(cancel, View.OnClickListener {
                    mWebView.webView.evaluateJavascript(
                            JsCallbackBuilder.appDialogCancelFn()
                    ) {}
                })
                dialog.setPositiveButton(sure, View.OnClickListener {
                    mWebView.webView.evaluateJavascript(
                            JsCallbackBuilder.appDialogSureFn()
                    ) {}
                })
                dialog.show(supportFragmentManager, "webGoBack")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun finishActivity() {
        // Hides the keyboard before finishing, so it doesn't stay up over the previous screen.
        DisplayUtils.hideKb(this)
        finish()
    }

    private fun goBackOrFinish() {
        // Steps back through the web history first, and only closes the screen once no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finishActivity()
        }
    }

    override fun onBackPressed() {
        // Never finishes here directly; the outcome waits for the page's asynchronous answer in
        // requestBackHandling.
        requestBackHandling()
    }

    // The page gets the back event first; an empty result means it left it to the app.
    private fun requestBackHandling() {
        mWebView.webView.evaluateJavascript(
                JsCallbackBuilder.onBackEvent()
        ) {
            if (TextFormatter.isEmpty(it)) {
                goBackOrFinish()
            }
        }
    }

    override fun onDestroy() {
        // Tears down the web view before unregistering, so no further events reach it afterwards.
        mWebView.destroyView()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessEvent(event: RefreshEvent) {
        // Only the login refresh code reloads the page; every other RefreshEvent is ignored here.
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            detailsUrl?.let{
                mWebView.loadUrl(it)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Tells the page the activity has come back to the foreground; the script's result is
        // ignored.
        mWebView.webView.evaluateJavascript(
                JsCallbackBuilder.onRestart()
        ) {
        }
    }

    private fun sendGlobalEvent(data: String) {
        mWebView.webView.evaluateJavascript(
                JsCallbackBuilder.globalEvent(data)
        ) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent?) {
        // A null event or an empty message is dropped; otherwise the message is passed to the page
        // as it is.
        event?.takeIf { !TextUtils.isEmpty(it.msg) }?.run {
            sendGlobalEvent(this.msg!!)
        }
    }

    companion object {
        fun launchActivity(context: Context, url: String?) {
            val intent = Intent(context, MakeQuestionWebActivity::class.java)
            // A null url adds no extra, so initView loads nothing.
            url?.let {
                intent.putExtra("details_url", it)
            }
            context.startActivity(intent)
        }
    }
}
