/*
 * Hosts an MWebView in an activity and bridges it both ways with native screens. The Launcher
 * companion packs the url, title-bar and immersive flags and an optional referer into an Intent,
 * and initView reads them back, builds the web view, picks the status-bar style, registers the
 * JavaScript handlers and loads the page last. Calls from the page arrive through the named
 * handlers and the single message callback set up in registerJsHandlers, which open other
 * activities, dialogs or title-bar buttons. Calls to the page go through evaluateJavascript with
 * scripts from JsCallbackBuilder, fired by EventBus subscribers, lifecycle callbacks and dialog
 * buttons. The webView field is shared by all of these and is set to null in onDestroy, so every
 * use goes through a safe call.
 */
package com.meltetec.study.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.TitleBar
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitleBarContainerBinding
import com.meltetec.study.entity.PreviewImageBean
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.comment.CommentEntity
import com.meltetec.study.entity.msgevent.AppAudioPlayChange
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.CloseActivityEvent
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.entity.msgevent.ShopCartEvent
import com.meltetec.study.entity.msgevent.VipPaySuccessEvent
import com.meltetec.study.entity.share.ShareInfoBean
import com.meltetec.study.entity.user.AccountAuthBean
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.chat.GroupSendActivity
import com.meltetec.study.ui.comment.CommentDialog
import com.meltetec.study.ui.comment.CommentEditDialog
import com.meltetec.study.ui.release.ReleaseVideoActivity
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.ui.user.AccountVerificationActivity
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.MWebView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.wxapi.WeChatApiHelper
import com.meltetec.study.ui.live.controller.SmallWindowController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * webview页面
 *
 */
class BrowserActivity : BaseBindingActivity<TitleBarContainerBinding>(TitleBarContainerBinding::inflate) {
    /**
     * Created in initView and set to null in onDestroy; callbacks or posted runnables that arrive
     * after destruction find null and do nothing.
     */
    private var webView: MWebView? = null

    /**
     * 页面地址
     */
    private var url: String? = null

    /**
     * Assigned in initView from binding.vTitle. Reading it earlier throws
     * UninitializedPropertyAccessException. The JS handlers that touch it are registered only
     * after this assignment, so they are covered.
     */
    private lateinit var titleBar: TitleBar

    // 右上角分享按钮的点击事件
    private var shareClickListener: View.OnClickListener? = null

    /**
     * Set only when the intent carries a "wxReferer" extra. When it stays empty, initView loads
     * the page without a referer.
     */
    private var wxReferer: String? = null

    companion object Launcher {
        // Callers reach the companion as launcher.
        @JvmField
        val launcher: Launcher = this

        /**
         * 打开网页
         *
         * @param url 网页url
         * @param context 上下文
         * @param isShowActionBar 是否显示标题栏
         * @param isEnableImmersive 是否沉浸式
         */
        @JvmOverloads
        fun startBrowser(url: String?, context: Context?, isShowActionBar: Boolean = true, isEnableImmersive: Boolean = false) {
            // A null or empty url returns before anything else. A null context is also ignored
            // without error.
            if (TextUtils.isEmpty(url)) return
            if (context != null) {
                // Passing null for wxReferer means the "wxReferer" extra is never put, so initView
                // leaves the field null.
                startBrowser(url, null, context, isShowActionBar, isEnableImmersive)
            }
        }

        /**
         * 打开网页
         *
         * @param url 网页url
         * @param wxReferer 微信referer
         * @param context 上下文
         * @param isShowActionBar 是否显示标题栏
         * @param isEnableImmersive 是否沉浸式
         */
        @JvmOverloads
        fun startBrowser(
            url: String?,
            wxReferer: String?,
            context: Context,
            isShowActionBar: Boolean = true,
            isEnableImmersive: Boolean = false
        ) {
            // The emptiness check is repeated because this overload is public and can be called
            // directly.
            if (TextUtils.isEmpty(url)) return
            val intent = Intent(context, BrowserActivity::class.java)
            // Android will not start an activity from a non-activity context, such as the
            // application context, unless FLAG_ACTIVITY_NEW_TASK is set.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // These keys must match what initView reads: "url", "show_action_bar",
            // "show_immersive" and "wxReferer". initView also reads "title", which this launcher
            // never sets, so pages opened here start with an empty title.
            intent.putExtra("url", url)
            intent.putExtra("show_action_bar", isShowActionBar)
            intent.putExtra("show_immersive", isEnableImmersive)
            if (wxReferer != null) {
                intent.putExtra("wxReferer", wxReferer)
            }
            context.startActivity(intent)
        }
    }


    /**
     * The result callback is empty, so whatever the script returns is dropped.
     */
    private fun notifyAppAudioPlayChange(retVal: String?) {
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.appAudioPlayChange(retVal)) {}
    }

    // 全局事件
    private fun notifyGlobalEvent(retVal: String?) {
        // The GlobalEvent subscriber calls this before handleRealNameSuccess, so the page receives
        // every global message, including the real-name ones handled natively.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.globalEvent(retVal)) {}
    }

    /**
     * 用户实名认证成功后，处理返回的数据
     * @param retVal 返回的数据
     */
    private fun handleRealNameSuccess(retVal: String?) {
        // Acts only when retVal has "action" equal to "realNameSuccess" and a non-null "data".
        // Example: action realNameSuccess with data {"mobile":"X"} saves a fresh UserInfo whose
        // only field set is mobile X. The data must be a JSON object string that holds a mobile
        // key.
        retVal?.let {
            val action = JsonUtils.getDataStr(retVal, "action")
            val data = JsonUtils.getDataStr(retVal, "data")
            if (!TextUtils.isEmpty(action) && action == "realNameSuccess" && data != null) {
                val jsonObject = JSONObject(data)
                val mobile: String = jsonObject.getString("mobile")
                val userInfo = UserInfo()
                userInfo.setMobile(mobile)
                UserInfo.saveUserInfo(userInfo)
            }
        }
    }

    /**
     * Lets the page draw under the status bar, with dark status icons and a white navigation bar.
     * The page therefore needs the status bar height, which is appended to url.
     */
    private fun applyImmersiveBar() {
        ImmersionBar.with(this)
            .reset()
            .fitsLayoutOverlapEnable(false)
            .statusBarDarkFont(true)
            .applySystemFits(false)
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.white)
            .autoNavigationBarDarkModeEnable(true, 0.2F)
            .init()
        // 沉浸式，需要标题栏高度
        if (url?.contains("statusHeight=") != true)
            // Example: "h/p" becomes "h/p?statusHeight=H" and "h/p?a=1" becomes
            // "h/p?a=1&statusHeight=H". The contains check stops a second call from appending it
            // twice. It only reaches the page because initView calls this before loadUrl.
            url = url + (if (url?.contains("?") == true) "&" else "?") + "statusHeight=" + SystemUtil.getStatusBarHeight(this)
    }

    /**
     * 更新购物车按钮和打点消息
     *
     * @param type 类型
     * @param cart 是否获取购物车
     * @param cartNum 购物车数量
     */
    private fun updateShopCart(type: Int, cart: Int, cartNum: Int) {
        // The shop-cart callback reorders the bridge's (cartNum, cart, type) into this signature.
        // Title bar views are changed on the UI thread because the callback's thread is not fixed
        // here.
        runOnUiThread {
            // Type 1 shows the cart button and any other value hides it. Cart 1 also asks for a
            // JS-side refresh. The SHOP_CART_UPDATE post always happens, and this activity's own
            // ShopCartEvent subscriber turns it into the dot count. Example: (type 1, cart 0,
            // cartNum 3) shows the button with 3.
            if (type == 1) { //显示购物车，添加购物车数量
                setupShopCartButton()
            } else { // 在隐藏购物车按钮
                titleBar.showRightButton2(false)
            }
            //如果购物车按钮出现，并且需要获取购物车数量，则进行获取
            if (cart == 1) {
                EventBus.getDefault().post(ShopCartEvent(ShopCartEvent.SHOP_CART_JS_UPDATE))
            }
            EventBus.getDefault().post(ShopCartEvent(ShopCartEvent.SHOP_CART_UPDATE, cartNum))
        }
    }

    /**
     * 创建购物车按钮
     */
    private fun setupShopCartButton() {
        // A click opens another BrowserActivity on the shop cart url, but only for a logged-in
        // user. Otherwise the click does nothing.
        titleBar.setRightButton2(R.mipmap.titlebar_shopcart_img) {
            if (UserInfo.isLogin(this)) {
                startBrowser(AppLinkUtil.getShopCartUrl(), this)
            }
        }
        // 隐藏文字按钮
        titleBar.showTvRightButton(false)
    }

    /**
     * 显示客服按钮
     */
    private fun showCustomerServiceButton() {
        // Hides the text button, as the cart button does, and puts customer service on right
        // button slot 3.
        titleBar.showTvRightButton(false)
        titleBar.setRightButton3(R.mipmap.mine_customer) { v: View -> onCustomerServiceClick(v) }
    }

    /**
     * 客服按钮点击事件
     *
     */
    private fun onCustomerServiceClick(v: View) {
        WeChatApiHelper.wxKefu(this)
    }

    /**
     * 重新加载web
     * @param url 需要重新加载的url
     */
    private fun replaceWebUrl(url: String?) {
        // Goes through the MWebView wrapper without wxReferer, so a replaced page is loaded
        // without the referer used at start.
        webView?.loadUrl(url)
    }

    /**
     * 浮音悬浮窗消失
     */
    private fun stopAudioFloatWindow() {
        // Runs for the "appAudioPlayChange" message. It removes every small window through
        // SmallWindowController and dismisses the audio float window only when windowAlive reports
        // it is showing.
        SmallWindowController.removeSmallWindowAll(this)
        val floatWindow = AudioPlayFloatWindow.instance
        if (floatWindow.windowAlive()) floatWindow.dismissWindow()
    }

    private fun refreshAudioPlayStatus() {
        // Sends the same -1 status that onResume sends, on demand from the page.
        updateAudioPlayStatus(-1)
    }

    // 关闭web页面
    private fun finishActivity() {
        // Closes the soft keyboard the page may have opened before the activity goes away. Reached
        // from closeWebPage and from goBackOrFinish when there is no history.
        DisplayUtils.hideKb(this)
        finish()
    }

    private fun handleWebBack() {
        // Back handling asks the page first. The script's return value arrives in this callback,
        // and both the system back key and the title-bar left button end up here.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.onBackEvent()) { retVal: String? ->
            handleBackResult(
                this,
                retVal
            )
        }
    }

    private fun handleBackResult(activity: BrowserActivity, retVal: String?) {
        // Only an empty answer leads to goBackOrFinish. Any non-empty return is taken to mean the
        // page handled back itself, so nothing native happens.
        if (TextFormatter.isEmpty(retVal)) {
            activity.goBackOrFinish()
        }
    }

    // 显示弹窗
    private fun showAppDialog(retVal: String?) {
        // An empty payload is ignored. The dialog is built on the UI thread because the message
        // callback's thread is not fixed.
        if (TextUtils.isEmpty(retVal)) return

        runOnUiThread { showTipsDialog(this, retVal) }
    }

    private fun showTipsDialog(activity: BrowserActivity, json: String?){
        // Skipped while finishing so no fragment dialog is shown on a closing activity. The
        // expected payload is {"text","sure","cancel"}: missing text shows nothing, missing labels
        // become empty strings through optString, and invalid JSON is logged.
        if (!activity.isFinishing) {
            try {
                val jsonObject = JSONObject(json)
                val text = jsonObject.optString("text")
                val sure = jsonObject.optString("sure")
                val cancel = jsonObject.optString("cancel")
                if (TextFormatter.isEmpty(text)) return

                val dialog = TipsAlertDialog()
                dialog.message = text
                dialog.negativeButtonColor = ContextCompat.getColor(activity, R.color.text_bcbcbc)
                // Neither button does anything native. Each one only runs the matching
                // JsCallbackBuilder script, so the page decides what cancel or confirm means.
                dialog.setNegativeButton(cancel) { v: View? -> onDialogCancelClick(activity, v) }
                dialog.setPositiveButton(sure) { v: View? -> onDialogSureClick(activity, v) }
                dialog.show(activity.supportFragmentManager, "webGoBack")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun onDialogCancelClick(activity: BrowserActivity, v: View?) {
        activity.webView?.webView?.evaluateJavascript(JsCallbackBuilder.appDialogCancelFn()) {}
    }

    private fun onDialogSureClick(activity: BrowserActivity, v: View?) {
        activity.webView?.webView?.evaluateJavascript(JsCallbackBuilder.appDialogSureFn()) {}
    }

    /**
     * 创建分享
     * @param shareInfoBean 分享数据
     */
    private fun setupShare(shareInfoBean: ShareInfoBean?) {
        // Stored in the field and bound to this bean, so each getShareInfo call replaces the
        // earlier listener and its data.
        shareClickListener = View.OnClickListener { v: View? ->
            onShareClick(shareInfoBean, this, v)
        }

        shareInfoBean?.let {
            // An openAppShare value of "1" opens ShareDialog right away. Any other value only
            // installs a right title button that opens the same dialog when clicked. Null bean
            // fields become empty strings in both paths.
            if (!shareInfoBean.openAppShare.isNullOrEmpty() && shareInfoBean.openAppShare == "1"){ // 打开app原生分享
                val id: String = it.dataId ?: ""
                val type: String = it.type ?: ""
                val url: String = it.url ?: ""
                val shareSource: String = it.sceneId ?: ""
                ShareDialog.showDialog(
                    id,
                    type,
                    supportFragmentManager,
                    distributionUrl = url,
                    sceneId = shareSource
                )
            } else { // 打开前端JS分享
                // The button uses the shareClickListener set just above, so a click leads to
                // onShareClick with the same bean.
                titleBar.setRightButton(2131231155, shareClickListener)
            }
        }
    }

    /**
     * 分享框点击
     *
     */
    private fun onShareClick(shareInfoBean: ShareInfoBean?, activity: BrowserActivity, v: View?) {
        // A null bean makes the click a no-op. Otherwise the fields are mapped to ShareDialog
        // exactly as in the openAppShare branch.
        shareInfoBean?.let {
            val id: String = it.dataId ?: ""
            val type: String = it.type ?: ""
            val url: String = it.url ?: ""
            val shareSource: String = it.sceneId ?: ""
            ShareDialog.showDialog(
                id,
                type,
                activity.supportFragmentManager,
                distributionUrl = url,
                sceneId = shareSource
            )
        }
    }

    /**
     * 关闭按钮点击事件
     *
     */
    private fun onLeftButtonClick(activity: BrowserActivity, v: View?) {
        // The left button follows the same page-first back flow as onBackPressed.
        activity.handleWebBack()
    }

    private fun registerJsHandlers() {
        // Called once from initView after webView is created, so the let block always runs there.
        // The handler names below are the ones page script can call.
        webView?.let {

            // 先保存需要的数据
            val activity = this
            val handler = it.wvjbWebViewClient

            // Replies to the page straight away with BaseInfoHelper.getBaseInfo().
            handler.registerHandler("getBaseInfo") { _, callBack ->
                callBack.callback(BaseInfoHelper.getBaseInfo())
            }

            // Ignores the payload and opens PunchBeforeActivity from the web view's activity.
            handler.registerHandler("getNRList") { _, _ -> PunchBeforeActivity.startThis(it.getActivity()) }

            // Decoding pattern shared by most handlers: the data is serialized to JSON, passed
            // through BaseInfoHelper.base64Str2Json, then parsed as Result, and a null at the end
            // stops the handler. Here resultCode "100" also sends ResultLoginOut after the toast.
            handler.registerHandler("showMsgToUser") { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                val result: Result<*>? = JsonUtils.parseObject(resultbase64, Result::class.java)
                result?.let { rs ->
                    ToastHelper.showText(rs.msg)
                    if (rs.resultCode != null && "100" == rs.resultCode) {
                        EventBusHelper.sendEvent(ResultLoginOut())
                    }
                }
            }

            // One handler instance is registered under two names. On success it opens data.url
            // through AppLinkUtil.goUrl, and on failure it shows msg.
            val qosHandler = JsBridgeWebViewClient.RequestHandler { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                val result: Result<*>? = JsonUtils.parseObject(resultbase64, Result::class.java)
                result?.let { rlt ->
                    if (rlt.isResult) {
                        val jumpUrl: String = rlt.getDataStr("url")
                        AppLinkUtil.goUrl(it.activity, jumpUrl)
                    } else {
                        ToastHelper.showText(rlt.msg)
                    }
                }
            }
            handler.registerHandler("clickRelatedQos", qosHandler)
            handler.registerHandler("clickRelatedNew", qosHandler)

            // The parsed ShareInfoBean is applied on the UI thread because setupShare changes the
            // title bar and may show a dialog.
            handler.registerHandler("getShareInfo") { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                val result: Result<*>? = JsonUtils.parseObject(resultbase64, Result::class.java)
                result?.let { rlt ->
                    if (rlt.isResult) {
                        rlt.data?.let { data ->
                            val shareInfoBean: ShareInfoBean = JsonUtils.parseObject(data, ShareInfoBean::class.java)
                            it.activity.runOnUiThread { setupShare(shareInfoBean) }
                        }
                    } else {
                        ToastHelper.showText(rlt.msg)
                    }
                }
            }

            // On success the title bar shows data.title. On failure msg is shown as a toast.
            handler.registerHandler("showWebTitle") { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                val result: Result<*>? = JsonUtils.parseObject(resultbase64, Result::class.java)
                result?.let {
                    if (it.isResult) {
                        val titleName: String = it.getDataStr("title")
                        titleBar.setTitle(titleName)
                    } else {
                        ToastHelper.showText(it.msg)
                    }
                }
            }

            // The loading view is posted before the payload is decoded, so it appears even when
            // decoding fails. isFinishing is checked inside the runnable because the post runs
            // later.
            handler.registerHandler("startLoading") { data, _ ->
                webView?.post { if (!isFinishing) webView?.loadingView() }
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                val result: Result<*>? = JsonUtils.parseObject(resultbase64, Result::class.java)
                result?.let { it ->
                    if (!it.isResult) {
                        ToastHelper.showText(it.msg)
                    }
                }
            }

            // Ignores the payload and swaps to the success view on the web view's thread, again
            // skipping a finishing activity.
            handler.registerHandler("stopLoading") { _, _ -> webView?.post { if (!isFinishing) webView?.loadSuccessView() } }
            // The contains checks test the decoded text before extracting fields. Only action
            // "member/center" is handled: it sends ChangeTabEvent("tab_vip"), starts MainActivity
            // and finishes this page. Other actions are ignored.
            handler.registerHandler("backToLastView") { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                if (!TextUtils.isEmpty(resultbase64)) {
                    if (resultbase64 != null && resultbase64.contains("data")) {
                        val dataStr = JsonUtils.getDataStr(resultbase64, "data")
                        if (!TextUtils.isEmpty(dataStr) && resultbase64.contains("action")) {
                            val strAction = JsonUtils.getDataStr(dataStr, "action")
                            if (TextUtils.isEmpty(strAction)) return@registerHandler
                            when (strAction) {
                                "member/center" -> { // 跳转到我的会员，开通
                                    EventBusHelper.sendEvent(ChangeTabEvent("tab_vip"))
                                    startActivity(Intent(activity, MainActivity::class.java))
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }


            handler.registerHandler("openurl") { data, _ ->
                val retVal: String? = JsonUtils.toJSONString(data)
                val resultbase64: String? = BaseInfoHelper.base64Str2Json(retVal)
                if (!TextUtils.isEmpty(resultbase64)) {
                    if (resultbase64 != null && resultbase64.contains("data")) {
                        val dataStr = JsonUtils.getDataStr(resultbase64, "data")
                        if (!TextUtils.isEmpty(dataStr) && resultbase64.contains("action")) {
                            val strAction = JsonUtils.getDataStr(dataStr, "action")
                            if (TextUtils.isEmpty(strAction)) return@registerHandler
                            when (strAction) {
                                "meltetec://app/login" -> { // 跳转到登录页面
                                    LoginActivity.startActivity(activity)
                                }
                                "meltetec://back/member/center" -> { // 跳转到我的会员，开通
                                    activity.finish()
                                }
                                "meltetec://audio/play" -> if (resultbase64.contains("info")) {
                                    val strInfo = JsonUtils.getDataStr(dataStr, "info")
                                    if (TextUtils.isEmpty(strInfo)) return@registerHandler
                                    if (strInfo.contains("item")) {
                                        val strItem = JsonUtils.getDataStr(strInfo, "item")
                                        if (TextUtils.isEmpty(strItem)) return@registerHandler
                                        // 获取成功，播放数据，播放器如果有其它数据，替换播放，如果没有，新开播放
                                        val audioBean: WebAudioBean? = JsonUtils.parseObject(strItem, WebAudioBean::class.java)

                                        audioBean?.let {
                                            // The string templates convert id and type to text, so
                                            // a null value arrives as the text "null".
                                            AudioPlayActivity.launchAudioNewPlayActivity(
                                                activity,
                                                "${it.id}",
                                                "${it.type}",
                                                it.bid
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 设置购物车显示
            handler.setShopCartCallBack { cartNum, cart, type ->
                updateShopCart(type, cart, cartNum)
            }


            // Handles every plain message from the bridge and stops at once when the activity is
            // finishing. Branches that touch views either post to webView or use runOnUiThread,
            // while the rest run on the calling thread.
            handler.setWebHandlerCallBack { message, retVal ->
                if (activity.isFinishing) return@setWebHandlerCallBack

                when (message) {
                    "appBack" -> activity.goBackOrFinish()
                    "audioPlayStatus" -> webView?.post { refreshAudioPlayStatus() }
                    "replaceUrl" -> {
                        // The payload must be {"url":...}. An empty url is ignored and bad JSON is
                        // logged, with the load posted to the web view.
                        try {
                            val jsonObject = JSONObject(retVal)
                            val url = jsonObject.optString("url")
                            if (!TextUtils.isEmpty(url)) {
                                webView?.post { replaceWebUrl(url) }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "appDialog" -> activity.showAppDialog(retVal)
                    "closeWebPage" -> activity.finishActivity()
                    // 到添加评论
                    "toAppComment" -> {
                        // With isEdit, the edit dialog opens with tid, pid, topid and type plus
                        // fixed false and empty arguments. Otherwise CommentDialog opens with
                        // isCallInput and touser, where null becomes an empty string. A null parse
                        // does nothing.
                        val commentEntity: CommentEntity? = JsonUtils.parseObject(retVal, CommentEntity::class.java)
                        commentEntity?.let {
                            val inBottom = it.isCallInput
                            val tid: Int = it.tid
                            val pid: Int = it.pid
                            val topid: Int = it.topid
                            val commentType: Int = it.type
                            val toUser: String? = it.touser
                            val shareSource: String = it.sceneId ?: ""
                            // 加载评论窗口
                            if (it.isEdit) { // 显示评论输入框
                                CommentEditDialog.newInstance(tid, pid, topid, commentType, false, "", "", shareSource, false)
                                    .show(activity.supportFragmentManager, "comment_edit")
                            } else {
                                CommentDialog.showDialog(activity.supportFragmentManager, tid, pid, topid, commentType, inBottom, toUser ?: "", shareSource)
                            }
                        }
                    }
                    "appAudioPlayChange" -> webView?.post { stopAudioFloatWindow() }
                    "showCustomerService" -> activity.runOnUiThread { activity.showCustomerServiceButton() }
                    "vipPaySuccess" -> EventBus.getDefault().post(VipPaySuccessEvent())
                    "appAccountAuth" -> {
                        // Ignored for logged-out users. Otherwise the parsed source is passed to
                        // AccountVerificationActivity.
                        if (!UserInfo.isLogin(activity)) return@setWebHandlerCallBack
                        val accountAuthBean: AccountAuthBean? = JsonUtils.parseObject(retVal, AccountAuthBean::class.java)
                        accountAuthBean?.let { AccountVerificationActivity.startActivity(activity, it.source) }
                    }
                    "previewImage" -> {
                        var imgBean: PreviewImageBean? = PreviewImageBean()
                        imgBean = JsonUtils.parseObject(retVal, PreviewImageBean::class.java)
                        // Needs a parsed bean with at least one image. The index is passed through
                        // unchecked.
                        if (imgBean == null) return@setWebHandlerCallBack
                        if (imgBean.images.isNullOrEmpty()) return@setWebHandlerCallBack
                        ImagePreviewHelper.showImages(activity, imgBean.images, imgBean.index)
                    }
                    "appAccountSecurity" -> {
                        // Opens account settings only for a logged-in user, and silently does
                        // nothing otherwise.
                        if (!UserInfo.isLogin(activity)) return@setWebHandlerCallBack
                        AccountActivity.startThis(activity)
                    }
                    "toAppBindPhone" -> BindPhoneActivity.startActivity(activity, "bind")
                    "hideAppTitleBar" -> gone(activity.titleBar)
                    "groupSendMessage" -> {
                        // Uses the web view's context (it.context) instead of the activity, as
                        // cashOut does.
                        GroupSendActivity.startActivity(it.context)
                    }
                    "cashOutHistory" -> IncAndExpDetailActivity.startActivity(activity, 1)
                    "cashOut" -> MaoDouCashOutActivity.startActivity(it.context)
                    "toAppIndexSearch" -> IndexSearchWebActivity.startActivity(activity)
                    "incomeHistory" -> IncAndExpDetailActivity.startActivity(activity, 0)
                    "startCustomerService" -> WeChatApiHelper.wxKefu(activity)
                    "toEditReleaseVideo" -> {
                        // The id stays 0 when retVal is null or has no "id", because optInt
                        // returns 0 for a missing key. When present, retVal must be JSON. The
                        // other arguments are fixed empty strings and null.
                        var id: Int = 0
                        if (retVal != null) {
                            val json = JSONObject(retVal)
                            id = json.optInt("id")
                        }
                        ReleaseVideoActivity.startActivity(activity, "", "", "", null, id)
                    }
                }
            }
        }
    }

    /**
     * 回退，如果上个页面存在，则退回上个页面，显示上个页面
     */
    private fun goBackOrFinish() {
        // Steps back in web history when possible. Otherwise it closes through finishActivity,
        // which also hides the keyboard.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finishActivity()
        }
    }

    /**
     * 更新音频播放状态
     * @param type 返回0，1，或者-1
     */
    private fun updateAudioPlayStatus(type: Int) {
        // Callers pass -1 from onResume and refreshAudioPlayStatus, or the playStatus from
        // PlayAudioMusicEvent. An empty script is not evaluated.
        val retVal: String? = JsCallbackBuilder.notifyH5PlayAudio(type)
        if (!TextFormatter.isEmpty(retVal)) {
            webView?.webView?.evaluateJavascript(retVal) {}
        }
    }

    /**
     * Order matters here: the view is attached, titleBar bound, extras read, status bar chosen
     * (which may append statusHeight to url), handlers registered, and the page is loaded last, so
     * the bridge is ready before the page runs.
     */
    override fun initView() {
        super.initView()
        webView = MWebView(this)
        webView?.setTitleBar(binding.vTitle)
        webView?.setActivity(this)
        binding.content.addView(webView)
        // Layout params exist only after addView, which is why the size is set afterwards.
        webView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        webView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        titleBar = binding.vTitle
        // The title extra is optional, and an empty title is shown when it is absent.
        val title = if (intent.hasExtra("title")) intent.getStringExtra("title") else ""
        titleBar.setTitle(title)
        url = intent.getStringExtra("url")
        if (intent.hasExtra("wxReferer")) {
            wxReferer = intent.getStringExtra("wxReferer")
        }
        titleBar.setLeftButton { v: View? -> onLeftButtonClick(this, v) }
        // The defaults, true for the action bar and false for immersive, match the launcher's
        // default arguments.
        if (intent.getBooleanExtra("show_action_bar", true)) {
            visible(titleBar)
        } else {
            gone(titleBar)
        }

        if (intent.getBooleanExtra("show_immersive", false))
            applyImmersiveBar()
        else super.initImmersionBar()

        // 注册JS事件
        registerJsHandlers()

        // 以下页面隐藏标题栏
        url?.let { urlHtml ->
            if (urlHtml.contains("test/start_baoming") ||
                urlHtml.contains("special/vip/equity") ||
                urlHtml.contains("special/vip/recommend_set") ||
                urlHtml.contains("special/vip/audio_library") ||
                urlHtml.contains("group/question/wd_reply_details") ||
                urlHtml.contains("m=questions&c=index&a=view_question") ||
                urlHtml.contains("group/question/wd_details") ||
                urlHtml.contains("qa/t") ||
                urlHtml.contains("vip_playlist/audio_details") ||
                urlHtml.contains("vip_playlist/book_details") ||
                urlHtml.contains("notice/zj/detail"))
            {
                // Pages matching the list lose the title bar whatever show_action_bar says. Only
                // the equity and recommend_set pages switch to the immersive bar. A second
                // applyImmersiveBar call does not duplicate statusHeight.
                gone(titleBar)
                if (!urlHtml.contains("special/vip/equity") && !urlHtml.contains("special/vip/recommend_set")) {
                    super.initImmersionBar()
                } else {
                    applyImmersiveBar()
                }

            }
        }

        // The referer is used only when non-empty, and url may already carry statusHeight at this
        // point.
        if (TextFormatter.isEmpty(wxReferer)) webView?.loadUrl(url)
        else webView?.loadUrl(url, wxReferer)
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the activity directly. It always goes through
        // the page first.
        handleWebBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val orientation = newConfig.orientation
        // Landscape hides the title bar and drops system-window fitting. Portrait restores white
        // bars and always shows the title bar, even when show_action_bar was false or the page is
        // in initView's hidden list.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .fitsLayoutOverlapEnable(false)
                .applySystemFits(false)
                .fitsSystemWindows(false)
                .init()
            gone(titleBar)
        } else {
            ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(true)
                .keyboardEnable(isKeyboardEnabled())
                .keyboardMode(getKeyboardMode())
                .statusBarColor(android.R.color.white)
                .navigationBarColor(android.R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2F)
                .autoNavigationBarDarkModeEnable(true, 0.2F)
                .init()
            visible(titleBar)
        }
    }

    override fun onDestroy() {
        // The view is detached from the container before destroyView. The field is then nulled so
        // later posts and events skip the web view.
        binding.content.removeAllViews()
        webView?.destroyView()
        webView = null
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Tells the page each time the activity comes back from the stopped state. The script's
        // result is ignored.
        webView?.webView?.evaluateJavascript(JsCallbackBuilder.onRestart()) {}
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Also receives the SHOP_CART_UPDATE events posted by updateShopCart. Only that type sets the
     * dot count, and SHOP_CART_JS_UPDATE is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shopCartEvent: ShopCartEvent?) {
        if (shopCartEvent != null) {
            if (shopCartEvent.type == ShopCartEvent.SHOP_CART_UPDATE) {
                titleBar.setRightBtn2DotNum(shopCartEvent.num)
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, including the first, so the page learns the current audio state
        // whenever it becomes visible.
        super.onResume()
        // 每次打开，获取服务音频状态，然后更新
        updateAudioPlayStatus(-1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayAudioMusicEvent) {
        // 更新播放状态
        if (event.type == PlayAudioMusicEvent.CHANGE_AUDIO_PLAY_STATUS) {
            // Other PlayAudioMusicEvent types are ignored, and the status value is forwarded to
            // the page as given.
            updateAudioPlayStatus(event.playStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: GlobalEvent?) {
        // Null or empty messages are dropped. The non-null assertion is covered by this check.
        if (msg == null || TextUtils.isEmpty(msg.msg)) return
        notifyGlobalEvent(msg.msg!!)
        handleRealNameSuccess(msg.msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: AppAudioPlayChange?) {
        // Null or empty messages are dropped. The rest are passed to the page unchanged.
        if (msg == null || TextUtils.isEmpty(msg.msg)) return
        notifyAppAudioPlayChange(msg.msg)
    }

    /**
     * Without a threadMode this uses EventBus's default POSTING mode, so finish runs on the
     * poster's thread. Every BrowserActivity that receives an event naming this class closes.
     */
    @Subscribe
    fun onEvent(event: CloseActivityEvent) {

        if (BrowserActivity::class.java.name == event.activityName) {
            this@BrowserActivity.finish()
        }
    }
}
