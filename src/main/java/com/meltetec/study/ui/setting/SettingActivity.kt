/*
 * Settings screen that sends each row's click to a sub-screen, a browser page or a confirm dialog,
 * and rebuilds which rows are visible every time it resumes. onResume calls refreshAccountViews,
 * which measures the cache, shows or hides the login-only rows, and calls loadStudentStatus while
 * studentInfo is null. On success, applyStudentInfo stores the result, shows or hides the student
 * row and sets the location switch. Whenever code sets that switch, its listener is detached
 * first, so only user or dialog changes reach setLocationAuth. A RefreshEvent with
 * REFRESH_LOGIN_UI clears studentInfo, so the next resume fetches it again.
 */
package com.meltetec.study.ui.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.FileUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SettingsBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.entity.user.UserStudentBean
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.EnvironmentSettingActivity
import com.meltetec.study.ui.ProtocolActivity
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.setting.myinfo.MyInfoActivity
import com.meltetec.study.util.CacheManager
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One onClick handles every row registered in initView, telling them apart by view id.
 */
class SettingActivity : BaseBindingActivity<SettingsBinding>(SettingsBinding::inflate), View.OnClickListener {
    /**
     * Null means not yet loaded, or cleared on logout or a login refresh; refreshAccountViews
     * keeps the student row hidden and requests the data while it is null.
     */
    private var studentInfo: UserStudentBean? = null
    /**
     * Set in refreshAccountViews, shown in the clear-cache dialog, and reset to 0 once clearing
     * finishes.
     */
    var cacheSize: Long = 0
    override fun initView() {
        TitleBarOnlyBinding.bind(binding.root).apply {
            titleBar.setTitle("设置")
        }

        binding.accountUpdateLayout1.setOnClickListener(this)
        binding.accountPrivacyLayout.setOnClickListener(this)
        binding.footerLayout.setOnClickListener(this)
        binding.emailWeChatLayout.setOnClickListener(this)
        binding.emailLayout.setOnClickListener(this)
        binding.accountServiceLayout.setOnClickListener(this)
        binding.aboutLogout.setOnClickListener(this)
        binding.telPhoneLayout.setOnClickListener(this)
        binding.accountHeader.setOnClickListener(this)
        binding.accountNoticeLayout.setOnClickListener(this)
        binding.accountUpdateLayout.setOnClickListener(this)
        binding.accountAccount.setOnClickListener(this)
        // The environment row gets a listener but starts hidden, so it takes no taps until
        // something makes it visible.
        binding.accountAccount.gone()

        binding.accountLayout.clickWithTrigger {
            //同城推荐开关
            val isChecked: Boolean = !binding.accountNoticeSwitch.isChecked
            val message = if (isChecked) "开启后，我们将把您推荐给同城的人" else "关闭后，你的信息将不会在同城页展示"
            val simpleDialog = TipsAlertDialog()
            simpleDialog.setTitle(getString(R.string.local_city_recommend_enable))
            simpleDialog.setMessage(message)
            simpleDialog.setNegativeButtonColor(getColor(R.color.color_606060))
            simpleDialog.setNegativeButton("取消", null)
            simpleDialog.setPositiveButton("确认") {
                // The switch is flipped from its state when the user confirms, and the change
                // fires locationCheckListener once applyStudentInfo has attached it.
                binding.accountNoticeSwitch.setChecked(!binding.accountNoticeSwitch.isChecked)
            }
            simpleDialog.show(supportFragmentManager, "tips")
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.about_logout -> { //关于
                // A non-empty config value takes priority; otherwise the about URL is built with
                // ApiClient.requestUrl.
                val aboutUrl = if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_about")))
                    ConfigUtil.getConfigValue("conf_about")
                else
                    ApiClient.getInstance().requestUrl("app", "about")
                BrowserActivity.startBrowser(aboutUrl, this)
            }

            R.id.email_layout -> { //隐私协议
                ProtocolActivity.launchActivity(this)
            }
            R.id.tel_phone_layout -> { //清除缓存
                // The size comes from the last refreshAccountViews and is not measured again here.
                val msg = "确定清除" + FileUtils.formatFileSize(cacheSize) + "的缓存？" + getString(R.string.scratch_290)
                val alertDialog = TipsAlertDialog()
                alertDialog.setTitle(getString(R.string.scratch_295))
                alertDialog.setMessage(msg)
                alertDialog.setPositiveButton("确定") {
                    // The size text is swapped for the spinning clear-cache icon while clearing
                    // runs.
                    binding.accountVersion.gone()
                    binding.aboutClearCache.visible()

                    val rotateAnim: Animation?  = AnimationUtils.loadAnimation(this@SettingActivity, R.anim.clear_cache)

                    binding.aboutClearCache.setAnimation(rotateAnim)
                    // The coroutine runs on lifecycleScope, so if the activity is destroyed
                    // mid-wait the view restore below never runs.
                    lifecycleScope.launch {
                        CacheManager.deleteCache()
                        GlideImageLoader.instance.clearDiskCache(this@SettingActivity)
                        PrefsStore.deleteMDCashOutFirstConfig()
                        // The clearing calls above run in order first, then the icon keeps
                        // spinning for another 2000 ms before the views are restored.
                        delay(2000)
                        binding.aboutClearCache.clearAnimation()
                        binding.accountVersion.visible()
                        binding.aboutClearCache.gone()

                        // Reset here so that reopening the dialog before the next resume reports a
                        // zero size.
                        cacheSize = 0L
                        ToastHelper.showSuccessSmall(getString(R.string.scratch_295)+ "完成！")
                        binding.accountVersion.text = ""
                    }
                }
                alertDialog.setNegativeButton("取消", null)
                alertDialog.show(supportFragmentManager, "cache")
            }
            R.id.account_header -> { //退出登录
                // A logged-out user gets no dialog at all.
                if (!UserInfo.isLogin(this)) {
                    return
                }
                val simpleDialog = TipsAlertDialog()
                simpleDialog.setMessage("确定要退出登录吗？")
                simpleDialog.setPositiveButton("确定") {
                    logout()
                }
                simpleDialog.setNegativeButton("取消", null)
                simpleDialog.show(supportFragmentManager, "exit")
            }
            R.id.account_notice_layout -> { //账号与安全
                AccountActivity.startThis(this)
            }
            R.id.account_update_layout -> { //消息设置
                MessageSettingActivity.launchActivity(this)
            }
            R.id.account_update_layout1 -> { //播放设置
                PlaySettingActivity.launchActivity(this)
            }
            R.id.account_privacy_layout -> { //黑名单
                BlackListActivity.launchActivity(this)
            }
            R.id.footer_layout -> { //我的信息
                MyInfoActivity.launchActivity(this)
            }
            R.id.email_and_WeChat_layout -> { //学员信息
                // With no student data or an empty studentUrl, the tap does nothing.
                if (studentInfo == null || studentInfo?.studentUrl.isNullOrEmpty()) {
                    return
                }
                BrowserActivity.startBrowser(studentInfo?.studentUrl, this)
            }
            R.id.account_service_layout -> { //分销入口
                val fxUrl = PrefsStore.fxUrl
                // An empty stored URL shows a not-yet-available toast instead of opening the
                // browser.
                if (TextFormatter.isEmpty(fxUrl)) {
                    ToastHelper.showText("该功能暂未开放!")
                    return
                }
                BrowserActivity.startBrowser(fxUrl, this)
            }
            R.id.account_account -> { //进入环境配置页面
                EnvironmentSettingActivity.launchActivity(this)
            }
        }
    }

    /**
     * The subscription goes into mDisposable so onDestroy clears it. Failures only show a toast,
     * and a response is applied only when isResult is true; null data is then ignored by
     * applyStudentInfo.
     */
    private fun loadStudentStatus() {
        ApiClient2.getUserStudentStatus(object : RequestListener<ResultBean<UserStudentBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }


            override fun onSuccess(respond: ResultBean<UserStudentBean>?) {
                if (respond != null && respond.isResult) {
                    applyStudentInfo(respond.data)
                }
            }
        })
    }

    /**
     * 定位开关回调
     *
     */
    private val locationCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        ApiClient2.setLocationAuth(object: RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
            }

            override fun onSuccess(respond: ResultBean<Any>?) {

            }

            // On failure the switch is put back to its previous value. The listener is detached
            // around that change so the revert does not send another request, then reattached.
            override fun onFailure(msg: String?) {
                binding.accountNoticeSwitch.setOnCheckedChangeListener(null)
                binding.accountNoticeSwitch.isChecked = !isChecked
                binding.accountNoticeSwitch.setOnCheckedChangeListener(locationCheckListener)
                ToastHelper.showText(msg)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing mDisposable drops any request still pending, including loadStudentStatus, so
        // its callback no longer touches views.
        mDisposable.clear()
    }

    /**
     * Recomputes cache display and login-dependent visibility; it is called on every resume so
     * changes made on other screens show when the user comes back.
     */
    private fun refreshAccountViews() {
        cacheSize = CacheManager.getCacheSize()
        // A size of zero or less shows no text and makes the clear-cache icon not clickable.
        if (cacheSize > 0) {
            binding.accountVersion.text = FileUtils.formatFileSize(cacheSize)
            binding.aboutClearCache.isClickable = true
        } else {
            binding.accountVersion.text = ""
            binding.aboutClearCache.isClickable = false
        }

        // When logged out, every account row, the logout button and the student row are hidden.
        // studentInfo is reset so a later login fetches fresh data.
        if (!UserInfo.isLogin()) {
            binding.accountHeader.text = "登录"
            binding.accountNoticeLayout.gone()
            binding.accountUpdateLayout1.gone()
            binding.accountPrivacyLayout.gone()
            binding.logoutLine.gone()
            binding.accountHeader.gone()
            binding.accountServiceLayout.gone()
            binding.footerLayout.gone()
            binding.footerLayout.gone()
            binding.clearCacheLine.gone()
            binding.accountLayout.gone()
            binding.emailWeChatLayout.gone()
            binding.weChatLine.gone()
            studentInfo = null
        } else {
            binding.accountHeader.text = "退出账号"
            binding.accountNoticeLayout.visible()
            binding.accountUpdateLayout1.visible()
            binding.accountPrivacyLayout.visible()
            binding.logoutLine.visible()
            binding.accountHeader.visible()
            binding.accountServiceLayout.visible()
            binding.footerLayout.visible()
            binding.clearCacheLine.visible()
            binding.accountLayout.visible()
            // The student row stays hidden until data has loaded, and also hidden when
            // studentStatus is 1.
            if (studentInfo == null || studentInfo?.studentStatus == 1 ) {
                binding.emailWeChatLayout.gone()
                binding.weChatLine.gone()
            } else {
                binding.emailWeChatLayout.visible()
                binding.weChatLine.visible()
            }
            // The request is made only while nothing is cached, so after one successful load,
            // later resumes reuse the stored studentInfo.
            if (studentInfo == null) {
                loadStudentStatus()
            }
        }
    }

    /**
     * Only clears the cached student data on the main thread; the views update at the next
     * onResume through refreshAccountViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent?) {
        event?.let {
            if (it.code == RefreshEvent.REFRESH_LOGIN_UI) {
                studentInfo = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshAccountViews()
    }

    /**
     * Closes the audio float window if it is showing, then removes small windows inside a
     * coroutine before posting the logout event and toast.
     */
    private fun logout() {
        if (AudioPlayFloatWindow.instance.windowAlive()) {
            AudioPlayFloatWindow.instance.dismissWindow()
        }
        lifecycleScope.launch {
            // showLogoutSuccess runs only after removeSmallWindowAll returns, so ResultLoginOut is
            // posted after the windows are gone.
            SmallWindowController.removeSmallWindowAll(this@SettingActivity)
            showLogoutSuccess()
        }
    }

    private fun showLogoutSuccess() {
        EventBusHelper.sendEvent(ResultLoginOut())
        ToastHelper.showSuccessSmall("退出登录成功！")
    }

    /**
     * Null data is ignored, which leaves the earlier studentInfo and view state as they were.
     */
    private fun applyStudentInfo(info: UserStudentBean?) {
        if (info == null) {
            return
        }
        studentInfo = info
        if (info.studentStatus == 1) {
            binding.emailWeChatLayout.gone()
            binding.weChatLine.gone()
        } else {
            binding.emailWeChatLayout.visible()
            binding.weChatLine.visible()
        }

        // The listener is detached while the server value is applied (1 means checked), so loading
        // data never sends setLocationAuth. It is then attached again for user changes.
        binding.accountNoticeSwitch.setOnCheckedChangeListener(null)
        binding.accountNoticeSwitch.isChecked = info.isOpenLocation == 1
        binding.accountNoticeSwitch.setOnCheckedChangeListener(locationCheckListener)

    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun launchActivity(context: Context?) {
            context?.let {
                it.startActivity(Intent(it, SettingActivity::class.java))
            }
        }
    }
}
