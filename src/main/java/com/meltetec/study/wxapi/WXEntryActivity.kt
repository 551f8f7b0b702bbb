/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent hand the incoming intent to
 * an IWXAPI, which then calls onReq for messages sent from WeChat or onResp for the result of an
 * auth request the app made. onReq opens the app or a link carried in extInfo, then finishes at
 * once. onResp routes a successful SendAuth code, by its transaction tag, to a server login or
 * bind call. Those network callbacks update stored user state, post EventBus events and close
 * login or bind screens through AppManager before finishing, so this activity stays alive only
 * until the server replies.
 */
package com.meltetec.study.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.LoginType
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.SplashActivity
import com.meltetec.study.ui.setting.account.BindClashActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.setting.account.SafeVerificationActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.PasswordLoginActivity
import com.meltetec.study.ui.user.QQLoginActivity
import com.meltetec.study.ui.user.VCodeInputLoginActivity
import com.meltetec.study.ui.user.VCodeLoginActivity
import com.meltetec.study.ui.user.WXLoginActivity
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 注意：此类以及所在包名不可变
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Created in onCreate and null until then, which is why the handleIntent calls use safe calls.
     */
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The true flag asks the SDK to check WeChat's signature. The app id comes from
        // WeChatApiHelper, which falls back to a default when config has none.
        wxApi = WXAPIFactory.createWXAPI(this, WeChatApiHelper.getWXAppId(), true)
        // Dispatches the intent to onReq or onResp below.
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent matches the intent just delivered before it
        // is handled again.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    override fun onReq(req: BaseReq?) {
        val type = req?.type
        // Stays null unless a show-message request carries an extended object.
        var extInfo: String? = null

        when (type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {}
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                val showReq: ShowMessageFromWX.Req? = req as? ShowMessageFromWX.Req?
                showReq?.let {
                    val wxAppExtendObject: WXAppExtendObject =
                        it.message.mediaObject as WXAppExtendObject
                    extInfo = wxAppExtendObject.extInfo
                    LogUtils.d("TAG", StringBuffer().append(wxAppExtendObject.extInfo).toString())
                }
                // No tracked activity means the app has no screen up, so the app is launched. With
                // extInfo it sends an ACTION_VIEW of that URI limited to this package; with an
                // empty extInfo it opens SplashActivity instead.
                if (AppManager.getAppManager().currentActivity() == null) {
                    val intent = Intent()
                    if (!TextUtils.isEmpty(extInfo)) {
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(extInfo)
                        intent.setPackage(packageName)
                    } else {
                        intent.setClass(this, SplashActivity::class.java)
                    }
                    // NEW_TASK starts the target in its own task, since this activity finishes
                    // right after.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    // When the app already has a screen, the link goes to the in-app URL rule
                    // handler instead, and a null extInfo does nothing.
                    extInfo?.let {
                        UrlInterceptRuleUtils.getInstance().interceptIntent(this, it)
                    }
                }
            }
            ConstantsAPI.COMMAND_LAUNCH_BY_WX -> {}
            else -> {}
        }

        // Every request type reaches this line, so the activity does not stay on screen after
        // onReq.
        this.finish()
    }

    /**
     * 应用发送到微信的请求处理后的响应结果将回调到onResp方法
     */
    override fun onResp(resp: BaseResp?) {
        // A null resp gives a null code, which falls to the else branch and finishes.
        val code = resp?.errCode
        when (code) {
            BaseResp.ErrCode.ERR_OK -> {
                val authResp: SendAuth.Resp? = resp as? SendAuth.Resp?
                authResp?.let {
                    // These tags match the ones set in WeChatApiHelper.wxLogin and wxBind. Only
                    // these two paths keep the activity open; they finish later in the server
                    // callbacks.
                    if (it.transaction == "login") {
                        //用户同意
                        loginWechat(it.code)
                    } else if (it.transaction == "bind") {
                        bindWechat(it.code)
                    } else finish()
                } ?: finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * 登录
     */
    private fun loginWechat(code: String) {
        // Sends the one-time auth code to the server. On failure the activity closes without
        // showing a message.
        ApiClient2.wxLogin(code, object : RequestListener<ResultBean<Any>>(){
            override fun onDisposable(d: Disposable) {
            }

            override fun onFailure(msg: String?) {
                finish()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                // There are three outcomes: success stores the user, code 55 opens the returned
                // URL and closes the bind-flow screens, and anything else shows the server message
                // if there is one. Each branch then falls through to finish().
                if(bean?.isResult!!){
                    //登录成功
                    val info = bean.getData(UserInfo::class.java)
                    handleLoginSuccess(info)
                }else if (bean.resultCode == 55){
                    //打开返回的链接
                    val url = bean.getData(String::class.java)
                    BrowserActivity.startBrowser(url, this@WXEntryActivity)
                    finishBindActivities()
                    finish()
                }else if (!TextUtils.isEmpty(bean.msg)){
                    ToastHelper.showRemindSmall(bean.msg!!)
                }
                finish()
            }
        })
    }

    /**
     * 绑定微信
     */
    private fun bindWechat(code: String) {
        // On failure this shows the error text before finishing, unlike the login path.
        ApiClient2.bindWx(code, object :
            RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
                finish()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                // On success the bound state is broadcast and written into the cached UserInfo, so
                // screens that read it see the change. resultCode 1 broadcasts a bind conflict
                // instead, and any other failure just finishes.
                if (bean?.isResult!!) {
                    EventBusHelper.sendEvent(RefreshEvent(RefreshEvent.REFRESH_WECHAT_BIND_S))
                    val userinfo: UserInfo? = UserInfo.getUserInfo()
                    userinfo?.let {
                        it.wxBind = "已绑定"
                        UserInfo.saveUserInfo(userinfo)
                    }
                } else {
                    if (bean.resultCode == 1) {
                        EventBusHelper.sendEvent(RefreshEvent(RefreshEvent.REFRESH_WECHAT_CONFLICT))
                    }
                }
                finish()
            }
        })
    }

    /**
     * 关闭登录后的页面
     */
    private fun finishLoginActivities() {
        //微信登录
        AppManager.getAppManager().finishActivity(WXLoginActivity::class.java)
        //登录页
        AppManager.getAppManager().finishActivity(LoginActivity::class.java)
        //QQ登录
        AppManager.getAppManager().finishActivity(QQLoginActivity::class.java)
        //密码登录
        AppManager.getAppManager().finishActivity(PasswordLoginActivity::class.java)
        //短信登录
        AppManager.getAppManager().finishActivity(VCodeLoginActivity::class.java)
        //短信验证码登录
        AppManager.getAppManager().finishActivity(VCodeInputLoginActivity::class.java)
    }

    /**
     * 关闭绑定流程页面
     */
    private fun finishBindActivities() {
        //安全校验
        AppManager.getAppManager().finishActivity(SafeVerificationActivity::class.java)
        //绑定手机号
        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
        //绑定冲突
        AppManager.getAppManager().finishActivity(BindClashActivity::class.java)
    }

    /**
     * 登录页面登录成功处理
     */
    private fun handleLoginSuccess(info: UserInfo?) {
        // A null info skips everything and leaves the login screens open. Otherwise the steps run
        // in order: store the login type and session, log analytics, toast, wake LoginWaiter,
        // close the login screens, then open openUrl if it is present, so the browser starts only
        // after those screens are closed.
        info?.let {
            //保存上一次的登录方式
            PrefsStore.saveLastLoginType(LoginType.LOGIN_TYPE_WX)
            //保存登录信息
            UserInfo.login(this, it)
            //发送登录统计事件
            Analytics.loginSuccess(
                this,
                it.uid,
                it.isNew,
                it.studentid,
                "微信登录"
            )
            //显示登录成功
            ToastHelper.showText(getString(R.string.login_success))
            //通知登录完成
            LoginWaiter.get().loginFinished()
            //关闭所有登录相关页面
            finishLoginActivities()

            //开启登录成功后需要跳转的页面
            if (!TextUtils.isEmpty(it.openUrl)) {
                BrowserActivity.startBrowser(it.openUrl, this)
            }
        }
    }
}
