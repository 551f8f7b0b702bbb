/*
 * Runs QQ login through the Tencent SDK. initView creates the Tencent instance and AuthListener,
 * then initData starts SDK login; the SDK's result returns through onActivityResult to
 * AuthListener, which stores the token and openid, fetches the QQ user info and then exchanges the
 * openid and token with the server. A successful server reply logs the user in and closes every
 * login and account screen; most errors, cancels and unrecognized replies simply finish this
 * activity, and onDestroy cancels LoginWaiter's pending login if nobody is logged in.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.LoginType
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.account.BindClashActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.setting.account.SafeVerificationActivity
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.widget.TipsAlertDialog
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

class QQLoginActivity : BaseNewActivity() {
    private var tencent: Tencent? = null
    /**
     * Only set in initTencent; loginWithTencent and onActivityResult both depend on it.
     */
    private var authListener: AuthListener? = null

    /**
     * Closes the four login screens and the three account screens, so no login UI remains once QQ
     * login ends with a login or a redirect.
     */
    private fun finishLoginActivities() {
        AppManager.getAppManager().finishActivity(PasswordLoginActivity::class.java)
        AppManager.getAppManager().finishActivity(VCodeLoginActivity::class.java)
        AppManager.getAppManager().finishActivity(LoginActivity::class.java)
        AppManager.getAppManager().finishActivity(VCodeInputLoginActivity::class.java)
        AppManager.getAppManager().finishActivity(SafeVerificationActivity::class.java)
        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
        AppManager.getAppManager().finishActivity(BindClashActivity::class.java)
    }

    override fun getViewRes(): Int {
        return 0
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(android.R.color.transparent).autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f).init()
    }


    /**
     * Login starts here and relies on initView having run first, because loginWithTencent returns
     * quietly while authListener is still null.
     */
    override fun initData() {
        loginWithTencent()
    }

    override fun initView() {
        createLoading("登录中..")
        initTencent()
    }

    /**
     * Loading is dismissed on every exit path, since many branches call finish without dismissing
     * it.
     */
    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
        // The app's UserInfo is fully qualified because UserInfo in this file is the imported
        // Tencent SDK class.
        if (!com.meltetec.study.entity.UserInfo.hasLogin()) {
            LoginWaiter.get().cancelLogin()
        }
    }

    companion object launcher {
        fun startActivity(context: Context?) {
            val intent = Intent(context, QQLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context?.startActivity(intent)
        }
    }

    /**
     * Creates the SDK client from the app id resource; the listener is created here so the same
     * instance receives both login callbacks and forwarded activity results.
     */
    private fun initTencent() {
        tencent = Tencent.createInstance(getString(R.string.qq_appId), this)
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        authListener = AuthListener()
    }

    private fun loginWithTencent() {
        if (authListener == null) {
            return
        }
        showLoading()
        // The get_user_info scope is requested; the result comes back through onActivityResult
        // rather than directly.
        tencent?.login(this, "get_user_info", authListener)
    }

    private fun requestQqUserInfo(
        openId: String, accessToken: String,
    ) {
        // Builds an SDK UserInfo from the token just stored by handleTokenResponse, so this must
        // follow setAccessToken and openId; the fetched profile is ignored and only its success
        // moves on to the server login.
        val qqAuth = tencent!!.qqToken
        val userInfo = UserInfo(this, qqAuth)
        userInfo.getUserInfo(object : IUiListener {
            override fun onComplete(o: Any) {
                loginByOpenId(openId, accessToken)
            }

            override fun onError(uiError: UiError) {
                finish()
            }

            override fun onCancel() {
                finish()
            }

            override fun onWarning(code: Int) {}

        })
    }

    private inner class AuthListener : IUiListener {

        override fun onError(e: UiError?) {
            finish()
        }

        override fun onCancel() {
            finish()
        }

        override fun onWarning(code: Int) {}

        private fun handleTokenResponse(response: Any) {
            // Non-JSON responses are ignored and loading stays shown. An empty object dismisses
            // loading and closes the screen.
            val jsonObject = response as? JSONObject ?: return

            if (jsonObject.length() == 0) {
                dismissLoading()
                finish()
                return
            }

            try {
                val accesstoken = jsonObject.optString("access_token")
                val expiresIn = jsonObject.optString("expires_in")
                val openId = jsonObject.optString("openid")
                // optString yields "" for missing keys, so all three values must be present. If
                // any is missing the screen is closed.
                if (!TextUtils.isEmpty(accesstoken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    tencent?.setAccessToken(accesstoken, expiresIn)
                    tencent?.openId = openId
                    requestQqUserInfo(openId, accesstoken)
                } else {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoading()
            }
        }

        /**
         * A null response is ignored, leaving loading shown and the screen open.
         */
        override fun onComplete(response: Any?) {
            val v = response ?: return
            handleTokenResponse(v)
        }
    }

    /**
     * Exchanges the QQ openid and token with the server; result code 201 shows a non-cancelable
     * dialog whose button finishes the screen, and 55 opens the returned string in BrowserActivity
     * and closes all login screens.
     */
    private fun loginByOpenId(openId: String, accessToken: String) {
        ApiClient2.qqLoginByOpenId(openId, accessToken, object :
            RequestListener<ResultBean<Any>>() {
            override fun onSuccess(resultBean: ResultBean<Any>?) {
                dismissLoading()
                // Result codes other than 201 and 55 close the screen.
                when {
                    resultBean!!.isResult -> {
                        onUserLoggedIn(resultBean.getData(com.meltetec.study.entity.UserInfo::class.java))
                    }
                    201 == resultBean.resultCode -> {
                        val alertDialog = TipsAlertDialog()
                        alertDialog.title = ""
                        alertDialog.message = "当前QQ未绑定星禾账号,无法登录"
                        alertDialog.setContentGravity(Gravity.CENTER)
                        alertDialog.setCanceled(false)
                        alertDialog.setNegativeButton("", null)
                        alertDialog.setPositiveButton("我知道了") { _ -> finish() }
                        alertDialog.show(supportFragmentManager, "loginTips")
                    }
                    resultBean.resultCode == 55 -> {
                        BrowserActivity.startBrowser(
                            resultBean.getData(String::class.java),
                            this@QQLoginActivity
                        )
                        finishLoginActivities()
                        finish()
                    }
                    else -> finish()
                }
            }

            // Network or request failures finish silently without a toast; onDestroy then
            // dismisses loading.
            override fun onFailure(msg: String?) {
                finish()
            }

            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }
        })
    }

    /**
     * A null UserInfo in a successful reply is treated like a failure and closes the screen.
     */
    private fun onUserLoggedIn(userInfo: com.meltetec.study.entity.UserInfo?) {
        if (userInfo == null) {
            finish()
            return
        }
        PrefsStore.saveLastLoginType(LoginType.LOGIN_TYPE_QQ)
        com.meltetec.study.entity.UserInfo.login(this, userInfo)
        Analytics.loginSuccess(
            this,
            userInfo.uid,
            userInfo.isNew,
            userInfo.studentid,
            "QQ"
        )
        // Same order as the password screen: screens are finished before LoginWaiter learns the
        // login completed.
        finishAfterLogin()
        LoginWaiter.get().loginFinished()
    }

    private fun finishAfterLogin() {
        ToastHelper.showSuccessSmall(getString(R.string.login_success))
        finish()
        finishLoginActivities()
    }

    /**
     * Only the two SDK request codes are forwarded, so AuthListener sees results from no other
     * activities; super is still called for all codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Tencent SDK request codes for login and app bar results
        if (requestCode == 10102 ||
            requestCode == 11101
        ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, authListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
