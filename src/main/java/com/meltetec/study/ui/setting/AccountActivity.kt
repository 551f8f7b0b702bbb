/*
 * Shows the account-security screen with phone, QQ and WeChat binding, password change, identity
 * verification and account-logout status. Server data from ApiClient2.getUserInfo is copied into
 * the cached UserInfo and into identifyStatus, and updateUserViews then draws the labels from that
 * cache; initData draws the cached values first and then asks the server. Binding changes arrive
 * three ways: QQ login results through onActivityResult into TencentLoginListener and then bindQq,
 * direct requests for WeChat unbinding and logout withdrawal, and EventBus events handled by the
 * onEvent methods. Click handlers decide what to do from the text currently shown in the status
 * labels and from a tag on the logout row, so those views must stay in step with the cache. Every
 * request adds its Disposable to mDisposable, which onDestroy clears.
 */
package com.meltetec.study.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityAccountBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserActualInfo
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.AccountVefChangeEvent
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.CloseActivityEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.user.IdentifyStatusBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.UnBindQQActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.setting.account.SafeVerificationActivity
import com.meltetec.study.ui.user.AccountVerificationActivity
import com.meltetec.study.ui.user.ChangePasswordActivity
import com.meltetec.study.ui.user.LogoutActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.wxapi.WeChatApiHelper
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AccountActivity : BaseBindingActivity<ActivityAccountBinding>(ActivityAccountBinding::inflate) {

    /**
     * Created lazily in loginQq and then reused; it is also handed to
     * Tencent.onActivityResultData, so it must exist before the QQ login result comes back.
     */
    private var tencentListener: TencentLoginListener? = null
    /**
     * A new instance is made on every loginQq call; after a successful login the token and openId
     * are stored on it.
     */
    private var tencent: Tencent? = null
    /**
     * Stays null until loadAccountInfo succeeds or an AccountVefChangeEvent carries a bean; while
     * it is null the verify row ignores clicks and its label keeps the default text.
     */
    private var identifyStatus: IdentifyStatusBean? = null

    // Set when the abnormal-account page is opened, so the info is reloaded on return
    private var abnormalClicked = false
    /**
     * Written from the cache in updateUserViews; nothing in this class reads it back.
     */
    private var mobile = ""
    /**
     * Stored on accountLogoutLayout under R.id.tag_code when the server reports a cancelDate; the
     * logout row's click handler compares its tag with this value.
     */
    private val logoutEndTag = "logout_end"

    /**
     * Reads only the local UserInfo cache and identifyStatus and makes no request. With no cached
     * user, only the QQ label is reset and the other views keep whatever they showed before.
     */
    private fun updateUserViews() {
        val userInfo = UserInfo.getUserInfo()
        if (userInfo == null) {
            binding.tvQqStatus.text = "未绑定"
            return
        }
        mobile = userInfo.mobile
        // With a number, the row shows it masked by midleReplaceStar and offers unbind and change
        // buttons; without one, only the bind tip is shown.
        if (!TextUtils.isEmpty(mobile)) {
            binding.tvPhone.text = "(" + TextFormatter.midleReplaceStar(mobile) + ")"
            binding.tvPhone.visible()
            binding.btnUnbind.visible()
            binding.btnChangeBind.visible()
            binding.accountPhoneTip.gone()
        } else {
            binding.accountPhoneTip.visible()
            binding.tvPhone.gone()
            binding.btnUnbind.gone()
            binding.btnChangeBind.gone()
        }
        // Each label ends up exactly "已绑定" or "未绑定", and any other cached value counts as unbound;
        // the click handlers compare against this label text.
        if ("已绑定" == userInfo.qq) binding.tvQqStatus.text = "已绑定" else binding.tvQqStatus.text = "未绑定"
        if ("已绑定" == userInfo.wxBind) binding.tvWxStatus.text = "已绑定" else binding.tvWxStatus.text = "未绑定"

        // The default is set first and only overwritten by a matching branch. For example
        // orgStatus 3 with status 1 keeps the default, orgStatus 2 or 0 shows orgName when it is
        // not empty, and values outside 0 to 3 match no branch.
        binding.tvVerifyStatus.text = "未认证"
        identifyStatus?.let {
            when (it.orgStatus) {
                3 -> if (it.status == 2 && !TextUtils.isEmpty(it.name)) binding.tvVerifyStatus.text = it.name
                2, 0 -> if (!TextUtils.isEmpty(it.orgName)) binding.tvVerifyStatus.text = it.orgName
                1 -> if (!TextUtils.isEmpty(it.name)) binding.tvVerifyStatus.text = it.name
            }
        }
    }

    /**
     * Opened when an unbind request returns resultCode 888; confirming calls unbindWx with type 1,
     * and the cancel button has no action.
     */
    private fun showUnbindQqDialog() {
        val dialog = TipsAlertDialog()
        dialog.title = "解除绑定"
        dialog.message =
                "当前账号未设置其他登录方式，解除绑定后，你将永久无法再登录本账号，且解绑操作不可撤销。是否确认解绑？"
        dialog.setContentGravity(Gravity.START)
        dialog.setPositiveButton("解绑") {
            unbindWx(1)
        }
        dialog.setNegativeButtonColor(Color.parseColor("#000000"))
        dialog.setNegativeButton("取消", null)
        dialog.show(supportFragmentManager, "unbind")
    }

    /**
     * Opened on REFRESH_WECHAT_CONFLICT; the positive button runs no code of its own and the
     * negative button gets empty text.
     */
    private fun showWxBindTipDialog() {
        val dialog = TipsAlertDialog()
        dialog.message = "该微信已绑定其他示例账号，如需换绑可使用微信登录原账号，待解绑原账号后再进行操作。"
        dialog.setContentGravity(Gravity.START)
        dialog.setPositiveButton("好的") {

        }
        dialog.setNegativeButton("", null)
        dialog.show(supportFragmentManager, "wx_bind")
    }

    /**
     * Called with type 0 from the WeChat unbind dialog and type 1 from the dialog shown on code
     * 888. A successful result with code 888 only opens that dialog; any other code marks WeChat
     * unbound on screen and in the cache and shows the server message. A false isResult shows
     * nothing, and a null bean throws at the !! check.
     */
    private fun unbindWx(type: Int) {
        ApiClient2.unbindWx(
                type,
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        ToastHelper.showText(message)
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            if (bean.resultCode == 888) {
                                showUnbindQqDialog()
                            } else {
                                binding.tvWxStatus.text = "未绑定"
                                val userInfo = UserInfo.getUserInfo()
                                if (userInfo != null) {
                                    userInfo.wxBind = "未绑定"
                                    UserInfo.saveUserInfo(userInfo)
                                }
                                ToastHelper.showText(bean.msg)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Asks QQ for "get_user_info"; the result comes back through onActivityResult to
     * tencentListener, whose onComplete then calls bindQq.
     */
    private fun loginQq() {
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this)
        if (tencentListener == null) tencentListener = TencentLoginListener()
        tencent?.login(this, "get_user_info", tencentListener)
    }

    /**
     * The outcome of the WeChat bind comes back later as RefreshEvent codes handled in onEvent.
     */
    private fun bindWx() {
        WeChatApiHelper.wxBind(this)
    }

    /**
     * On a successful result this shows a toast, posts ChangeTabEvent("tab_mine") and starts
     * MainActivity; failures only show the message.
     */
    private fun cancelLogoutAccount() {
        ApiClient2.cancelLogoutAccount(
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        ToastHelper.showText(message)
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            ToastHelper.showText("已取消账号注销")
                            EventBusHelper.sendEvent(ChangeTabEvent("tab_mine"))
                            val intent = Intent(this@AccountActivity, MainActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
        )
    }

    /**
     * Called from initData, onNewIntent and, after the abnormal-account page, onRestart. It never
     * calls showLoading, but it dismisses the loading dialog after any response so one left open
     * by bindQq closes too.
     */
    private fun loadAccountInfo() {
        ApiClient2.getUserInfo(
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        dismissLoading()
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            val actualInfo = bean.getData(UserActualInfo::class.java)
                            if (actualInfo != null) {
                                // Set before updateUserViews runs at the end, so the verify label
                                // uses this response.
                                identifyStatus = actualInfo.identify
                                val userInfo = UserInfo.getUserInfo()
                                // With no cached user the server fields are dropped, and the
                                // closing updateUserViews call then only resets the QQ label.
                                if (userInfo != null) {
                                    userInfo.avatar_url = actualInfo.avatarver
                                    userInfo.nickname = actualInfo.nickName
                                    userInfo.studentid = actualInfo.studentid
                                    userInfo.mobile = actualInfo.mobile
                                    userInfo.qq = actualInfo.qq
                                    userInfo.wxBind = actualInfo.wxBind
                                    userInfo.downloadNum = actualInfo.downloadNum
                                    userInfo.vipStatus = actualInfo.vipStatus
                                    UserInfo.saveUserInfo(userInfo)
                                }
                                // The error row's click handler is rebound on every load and uses
                                // this response's URL; abnormalClicked makes onRestart reload once
                                // the user comes back from that page.
                                if (actualInfo.isUserAbnormal == 1) {
                                    binding.accountErrorLayout.visible()
                                    binding.accountIntervalView.gone()
                                    binding.accountErrorCheck.setOnClickListener {
                                        if (!TextUtils.isEmpty(actualInfo.checkAbnormalUrl)) {
                                            abnormalClicked = true
                                            BrowserActivity.startBrowser(
                                                    actualInfo.checkAbnormalUrl,
                                                    this@AccountActivity
                                            )
                                        }
                                    }
                                } else {
                                    binding.accountErrorLayout.gone()
                                    binding.accountIntervalView.visible()
                                }
                                // A non-empty cancelDate means a logout is pending: the label gets
                                // red start colouring through setStartColorSpannable and the row
                                // is tagged so clicking it offers withdrawal.
                                if (!TextFormatter.isEmpty(actualInfo.cancelDate)) {
                                    binding.tvLogoutStatus.text = TextFormatter.setStartColorSpannable(
                                            actualInfo.cancelDate,
                                            "注销，撤回",
                                            ContextCompat.getColor(
                                                    this@AccountActivity,
                                                    R.color.red_ff518a
                                            )
                                    )
                                    binding.tvLogoutStatus.setTextColor(
                                            ContextCompat.getColor(
                                                    this@AccountActivity,
                                                    R.color.black_000000
                                            )
                                    )
                                    binding.accountLogoutLayout.setTag(R.id.tag_code, logoutEndTag)
                                } else {
                                    binding.tvLogoutStatus.text = getString(R.string.str_un_apply)
                                    // The tag is cleared here so that a reload without cancelDate
                                    // stops offering withdrawal.
                                    binding.accountLogoutLayout.setTag(R.id.tag_code, null)
                                    binding.tvLogoutStatus.setTextColor(
                                            ContextCompat.getColor(
                                                    this@AccountActivity,
                                                    R.color.gray_525252
                                            )
                                    )
                                }
                                // Runs after the cache was saved above, so the labels show the
                                // values just received.
                                updateUserViews()
                            }
                        } else {
                            showError(bean)
                        }
                        dismissLoading()
                    }
                }
        )
    }

    /**
     * The loading dialog uses the text set in initView. A successful result replaces the whole
     * cached UserInfo with the returned object before the views are redrawn.
     */
    private fun bindQq(openId: String, accessToken: String) {
        showLoading()
        ApiClient2.bindQQ(
                openId,
                accessToken,
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        dismissLoading()
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            val userInfo = bean.getData(UserInfo::class.java)
                            UserInfo.saveUserInfo(userInfo)
                            updateUserViews()
                        } else {
                            showError(bean)
                        }
                        dismissLoading()
                    }
                }
        )
    }

    /**
     * The QQ and WeChat rows pick between unbinding and binding by reading their own status label.
     */
    private fun initClickListeners() {
        binding.accountQqLayout.setOnClickListener {
            if ("已绑定" == binding.tvQqStatus.text.toString()) {
                startActivity(Intent(this, UnBindQQActivity::class.java))
            } else {
                loginQq()
            }
        }
        binding.accountWxLayout.setOnClickListener {
            if ("已绑定" == binding.tvWxStatus.text.toString()) {
                showUnbindWxDialog()
            } else {
                bindWx()
            }
        }
        binding.accountPasswordLayout.setOnClickListener {
            ChangePasswordActivity.startActivity(this)
        }
        binding.accountLogoutLayout.setOnClickListener {
            // A pending logout can be withdrawn; otherwise open the logout page
            if (it.getTag(R.id.tag_code) == logoutEndTag) {
                // The tag was set by loadAccountInfo from a non-empty cancelDate; confirming calls
                // cancelLogoutAccount.
                val dialog = TipsAlertDialog()
                dialog.title = "确认要撤回注销吗?"
                dialog.setNegativeButton("取消", null)
                dialog.setNegativeButtonColor(
                        ContextCompat.getColor(
                                this@AccountActivity,
                                R.color.black_000000
                        )
                )
                dialog.setPositiveButton("确认") { cancelLogoutAccount() }
                dialog.show(supportFragmentManager, "tips")
            } else {
                LogoutActivity.launchActivity(this)
            }
        }
        // Clicks are ignored until identifyStatus has been loaded.
        binding.accountVerifyLayout.setOnClickListener {
            if (identifyStatus != null) {
                AccountVerificationActivity.startActivity(this)
            }
        }
        // The mode strings "bind", "unBind" and "change_verify" go to the target screens;
        // updateUserViews shows the tip only without a phone number and the two buttons only with
        // one.
        binding.accountPhoneTip.clickWithTrigger { BindPhoneActivity.startActivity(this, "bind") }
        binding.btnUnbind.clickWithTrigger { SafeVerificationActivity.startActivity(this, "unBind") }
        binding.btnChangeBind.clickWithTrigger {  SafeVerificationActivity.startActivity(this, "change_verify") }
    }

    /**
     * Confirming calls unbindWx with type 0.
     */
    private fun showUnbindWxDialog() {
        val dialog = TipsAlertDialog()
        dialog.message = "解绑微信后你将无法使用微信登录此账号，你确定要解绑吗？"
        dialog.setContentGravity(Gravity.START)

        dialog.setPositiveButton("解绑") {
            unbindWx(0)
        }
        dialog.setNegativeButtonColor(Color.parseColor("#000000"))
        dialog.setNegativeButton("取消", null)
        dialog.show(supportFragmentManager, "unbind")
    }

    /**
     * Cached values are drawn first so the screen is filled while the request is still running.
     */
    override fun initData() {
        updateUserViews()
        loadAccountInfo()
    }

    /**
     * createLoading runs here before any showLoading call; the title bar is bound from the same
     * root view.
     */
    override fun initView() {
        TitleBarOnlyBinding.bind(binding.root).titleBar.setTitle("账户安全")
        createLoading("绑定中...")
        initClickListeners()
    }

    /**
     * Only the Tencent login and app-bar request codes go to the QQ SDK, and super still runs for
     * every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, tencentListener)
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountVefChangeEvent?) {
        // A null event or a null verBean leaves identifyStatus unchanged; nothing is redrawn here,
        // so the label only changes on the next updateUserViews call, for example in onRestart.
        if (event == null) return
        if (event.verBean != null) identifyStatus = event.verBean
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseActivityEvent) {
        // The activity closes only when the event names this activity's localClassName.
        if (event.activityName == localClassName) finish()
    }

    // 3: QQ unbound, 10/11: WeChat bound/unbound, 12: WeChat already bound to another account
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Only the labels change here, not the cached UserInfo; updateUserViews later redraws them
        // from the cache, so a label set here lasts only if the cache was updated too.
        when (event.code) {
            RefreshEvent.REFRESH_UNBIND_QQ_SUCC -> binding.tvQqStatus.text = "未绑定"
            RefreshEvent.REFRESH_WECHAT_BIND_S -> binding.tvWxStatus.text = "已绑定"
            RefreshEvent.REFRESH_WECHAT_UNBIND_S -> binding.tvWxStatus.text = "未绑定"
            RefreshEvent.REFRESH_WECHAT_CONFLICT -> showWxBindTipDialog()
        }
    }

    /**
     * mDisposable holds every request started here, and it is cleared before super so that pending
     * callbacks stop before the views are released.
     */
    override fun onDestroy() {
        dismissLoading()
        mDisposable.clear()
        super.onDestroy()
    }

    /**
     * startThis uses FLAG_ACTIVITY_CLEAR_TOP, so an existing instance can be brought back with a
     * new intent; it then reloads from the server.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadAccountInfo()
    }

    /**
     * Each return redraws from the cache; the server is asked again only after the
     * abnormal-account link was opened.
     */
    override fun onRestart() {
        super.onRestart()
        updateUserViews()
        if (abnormalClicked) {
            abnormalClicked = false
            loadAccountInfo()
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * An inner class so that onComplete can call bindQq and reach tencent.
     */
    private inner class TencentLoginListener : IUiListener {
        override fun onComplete(response: Any?) {
            // A null or empty response is ignored. A response that is not a JSONObject, or one
            // missing any of the three keys, throws and is caught, and binding only goes ahead
            // when all three values are non-empty.
            if (response == null) return
            try {
                val jsonResponse = response as JSONObject
                if (jsonResponse.length() == 0) return
                val accessToken = jsonResponse.getString("access_token")
                val expiresIn = jsonResponse.getString("expires_in")
                val openId = jsonResponse.getString("openid")
                if (!TextUtils.isEmpty(openId) &&
                        !TextUtils.isEmpty(accessToken) &&
                        !TextUtils.isEmpty(expiresIn)
                ) {
                    tencent?.setAccessToken(accessToken, expiresIn)
                    tencent?.openId = openId
                    bindQq(openId, accessToken)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Error and cancel close the loading dialog; warnings are ignored.
         */
        override fun onError(uiError: UiError) {
            dismissLoading()
        }

        override fun onCancel() {
            dismissLoading()
        }

        override fun onWarning(code: Int) {
        }
    }

    companion object {
        /**
         * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
         * screen, and FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance.
         */
        fun startThis(context: Context?) {
            if (context == null) return
            val target = Intent(context, AccountActivity::class.java)
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(target)
        }
    }
}
