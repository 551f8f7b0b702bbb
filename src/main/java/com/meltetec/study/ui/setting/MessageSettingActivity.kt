/*
 * Shows and edits the device's push notification preferences. initData disables the master switch
 * and calls loadPushSettings, which requests the config for the cloud push device id. On success,
 * the server values are copied into the switches, and only then are the change listeners attached.
 * Each later toggle goes through onCheckedChanged, which may revert it, and then
 * reportPushSettings sends the whole set of switch states. The dataLoaded flag gates reporting,
 * and onRestart re-checks the system notification permission against the master switch.
 */
package com.meltetec.study.ui.setting

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.PushSettingEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.push.PushHelper
import com.meltetec.study.push.PushPermissionHelper
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class MessageSettingActivity : BaseNewActivity(), CompoundButton.OnCheckedChangeListener {
    private val settingTipsTv: TextView by lazy { findViewById(R.id.settingTipsTv) }
    private val settingSwitch: SwitchCompat by lazy { findViewById(R.id.settingSwitch) }
    private val specialSettingLayout: LinearLayout by lazy { findViewById(R.id.specialSettingLayout) }

    /**
     * 讨论提示
     */
    private val discussSwitch: SwitchCompat by lazy { findViewById(R.id.discussSwitch) }

    /**
     * 聊天提醒
     */
    private val chatSwitch: SwitchCompat by lazy { findViewById(R.id.chatSwitch) }

    /**
     * VIP消息提醒
     */
    private val vipSwitch: SwitchCompat by lazy { findViewById(R.id.vipSwitch) }

    /**
     * 答疑提醒
     */
    private val answerSwitch: SwitchCompat by lazy { findViewById(R.id.answerSwitch) }

    /**
     * 打卡提醒
     */
    private val punchSwitch: SwitchCompat by lazy { findViewById(R.id.punchSwitch) }

    /**
     * 课程利润提醒
     */
    private val profitSwitch: SwitchCompat by lazy { findViewById(R.id.profitSwitch) }

    /**
     * 学习提醒
     */
    private val learningSwitch: SwitchCompat by lazy { findViewById(R.id.learningSwitch) }

    /**
     * 服务通知
     */
    private val serviceSwitch: SwitchCompat by lazy { findViewById(R.id.serviceSwitch) }

    /**
     * 专属消息
     */
    private val exclusiveSwitch: SwitchCompat by lazy { findViewById(R.id.exclusiveSwitch) }

    /**
     * 点赞提醒
     */
    private val zanSwitch: SwitchCompat by lazy { findViewById(R.id.zanSwitch) }


    private val mLoadingView: MLoadingView by lazy { findViewById(R.id.mLoadingView) }

    /**
     * Becomes true once a load attempt ends, either on failure or on a successful result flag, and
     * is false when the result flag is false. While it is false, reportPushSettings sends nothing.
     */
    private var dataLoaded = false

    /**
     * Holds the server config from the last successful load, and applySettingToSwitches reads it.
     */
    private var pushSetting: PushSettingEntity? = null

    companion object {
        fun launchActivity(ctx: Context) {
            val intent = Intent(ctx, MessageSettingActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK. Any context that is not an AppCompatActivity gets the
            // flag.
            if (ctx !is androidx.appcompat.app.AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    override fun getViewRes(): Int {
        return R.layout.activity_message_setting
    }

    public override fun initData() {
        // The master switch stays untouchable until loadPushSettings reaches one of its two
        // callbacks.
        settingSwitch.isEnabled = false
        dataLoaded = false
        loadPushSettings()
    }

    public override fun initView() {
    }

    private fun reportPushSettings() {
        // Nothing is reported before a load completes, so layout defaults are not sent before the
        // server values arrive.
        if (!dataLoaded) return
        val exclusiveSwitchReport = if (exclusiveSwitch.isChecked) "1" else "0"
        // The VIP value uses 2 for on and 1 for off, matching applySettingToSwitches, which treats
        // vipNewsNotice == 2 as checked. Every other switch uses 1 and 0.
        val vipSwitchReport = if (vipSwitch.isChecked) "2" else "1"
        val profitSwitchReport = if (profitSwitch.isChecked) "1" else "0"
        val answerSwitchReport = if (answerSwitch.isChecked) "1" else "0"
        val discussSwitchReport = if (discussSwitch.isChecked) "1" else "0"
        val chatSwitchReport = if (chatSwitch.isChecked) "1" else "0"
        val punchSwitchReport = if (punchSwitch.isChecked) "1" else "0"
        val settingSwitchReport = if (settingSwitch.isChecked) "1" else "0"
        val zanSwitchReport = if (zanSwitch.isChecked) "1" else "0"
        val learningSwitchReport = if (learningSwitch.isChecked) "1" else "0"
        val serviceSwitchReport = if (serviceSwitch.isChecked) "1" else "0"
        // The arguments go in a fixed positional order that differs from the order of the locals
        // above: punch comes before chat, and service comes before learning.
        PushHelper.reportDevice(
            this, exclusiveSwitchReport, vipSwitchReport, profitSwitchReport,
            answerSwitchReport, discussSwitchReport, punchSwitchReport, chatSwitchReport,
            settingSwitchReport, zanSwitchReport, serviceSwitchReport, learningSwitchReport
        )
    }

    /**
     * 根据推送设置更新开关状态
     */
    private fun applySettingToSwitches() {
        // A null pushSetting leaves every switch as it is. These assignments run before any
        // listener is attached, so they neither revert anything nor trigger a report.
        pushSetting?.let {
            settingSwitch.isChecked = it.allNotice == 1//设置提醒
            exclusiveSwitch.isChecked = it.handworkNotice == 1//专属消息
            vipSwitch.isChecked = it.vipNewsNotice == 2//vip消息
            profitSwitch.isChecked = it.mdNotice == 1//课程利润
            answerSwitch.isChecked = it.answerQuestionNotice == 1//答疑提醒
            discussSwitch.isChecked = it.disNotice == 1//讨论提醒
            chatSwitch.isChecked = it.inboxNotice == 1//聊天提醒
            punchSwitch.isChecked = it.dkNotice == 1//打卡提醒
            zanSwitch.isChecked = it.zanNotice == 1//点赞提醒
            learningSwitch.isChecked = it.learningNotice == 1//学习提醒
            serviceSwitch.isChecked = it.serviceNotice == 1//服务通知
        }
    }

    /**
     * 当前推送是否开启
     */
    private fun isPushNotificationEnabled(): Boolean = PushPermissionHelper.checkPushNotification(this)

    /**
     * 获取推送设置项
     */
    private fun loadPushSettings() {
        mLoadingView.loading()
        // The cloud push service's device id is the only parameter of the config request.
        val cloudPushService = PushServiceFactory.getCloudPushService()
        val deviceId = cloudPushService.deviceId
        ApiClient2.getDeviceConfig(deviceId, object : RequestListener<ResultBean<PushSettingEntity>>() {

            override fun onDisposable(disposable: Disposable) {
                // The request subscription is kept in mDisposable along with the activity's other
                // subscriptions.
                mDisposable.add(disposable)
            }

            override fun onSuccess(bean: ResultBean<PushSettingEntity>?) {
                // When the result is false, the switches keep their layout defaults; listeners
                // are still attached, but later changes are not reported.
                if (bean?.isResult!!) {//请求数据成功
                    pushSetting = bean.data
                    applySettingToSwitches()
                }
                // The child switches show only when the master switch is on and the system allows
                // notifications. Otherwise the tip text shows instead.
                if (settingSwitch.isChecked && isPushNotificationEnabled()) {//推送开启且允许推送中断
                    setSpecialSettingVisible(true)
                } else {
                    setSpecialSettingVisible(false)
                }
                dataLoaded = bean?.isResult == true
                settingSwitch.isEnabled = true
                // Listeners are attached only here, after the loaded values are applied. After a
                // failed load, toggling a switch calls nothing in this class until a retry
                // succeeds.
                settingSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                exclusiveSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                vipSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                profitSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                answerSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                discussSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                chatSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                punchSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                zanSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                learningSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                serviceSwitch.setOnCheckedChangeListener(this@MessageSettingActivity)
                mLoadingView.loadingSucced()
            }

            override fun onFailure(message: String?) {
                settingSwitch.isEnabled = true
                // The data is marked loaded even though nothing was fetched. No listeners exist
                // yet, so no report can follow until a retry succeeds.
                dataLoaded = true
                handleNetworkState()
            }
        })
    }

    private fun showNetworkError() {
        mLoadingView.tipsLabel = "网络不给力"
        mLoadingView.setTipsBtnLabel("重新加载")
        mLoadingView.loadingFailure()
        mLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadPushSettings()
            }
        })
    }

    /**
     * Chooses the failure screen: a custom no-network message when offline, otherwise the view's
     * default failure state. Both retry by calling loadPushSettings again.
     */
    private fun handleNetworkState() {
        val connected = NetworkUtils.isNetworkConnected(this)
        if (!connected) {
            showNetworkError()
            return
        }
        mLoadingView.defaultLoadingFailure()
        mLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadPushSettings()
            }
        })
    }

    /**
     * 同步switch状态
     */
    private fun syncSwitchState() {
        val hasPermission = isPushNotificationEnabled()
        if (hasPermission && settingSwitch.isChecked) {
            setSpecialSettingVisible(true)
        } else {
            setSpecialSettingVisible(false)
        }

        // When notification permission is missing, the master switch is turned off. If listeners
        // are attached, this fires onCheckedChanged with false, which hides the child switches and
        // reports the new state.
        if (hasPermission.not()) {
            settingSwitch.isChecked = false
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView?.id) {
            R.id.settingSwitch -> {
                // Turning the master switch on without system permission hands off to
                // PushPermissionHelper.toPushPermission and reverts the switch. The revert
                // re-enters this method with isChecked false, which hides the child switches and
                // reports. The outer call then reports again.
                if (isChecked && !isPushNotificationEnabled()) {
                    PushPermissionHelper.toPushPermission(this)
                    settingSwitch.isChecked = false
                } else {
                    setSpecialSettingVisible(isChecked)
                }
            }

            R.id.vipSwitch -> {
                // Non-VIP users cannot turn on VIP messages. The switch is reverted, which
                // re-enters this method with false, and a toast is shown.
                if (isChecked && !PrefsStore.currentIsVip()) {
                    vipSwitch.isChecked = false
                    ToastHelper.showText("您还未开通会员哟~")
                }
            }
        }
        // Every change, including a reverted one, ends in a report of all eleven switch states.
        reportPushSettings()
    }

    /**
     * The child switch section and the tip text are mutually exclusive, so exactly one of them is
     * visible.
     */
    private fun setSpecialSettingVisible(show: Boolean) {
        if (show) {
            specialSettingLayout.visible()
            settingTipsTv.gone()
        } else {
            specialSettingLayout.gone()
            settingTipsTv.visible()
        }
    }

    /**
     * onRestart runs when the stopped activity comes back to the foreground, so the master switch
     * and section are re-checked against the current permission.
     */
    override fun onRestart() {
        super.onRestart()
        syncSwitchState()
    }
}
