/*
 * Settings screen for four push-notification switches, stored on the server per push device id.
 * initView shows or hides rows by login or VIP state. initData loads the saved values into the
 * switches and only then attaches the change listener, so filling them in reports nothing. After
 * that, any toggle reports all four values together. onResume re-checks the system notification
 * permission and shows a reminder row that opens the permission screen.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.PushSettingEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.network.ResultCallback2
import com.meltetec.study.network.UserApi
import com.meltetec.study.push.PushNotificationUtils
import com.meltetec.study.push.PushReporter
import io.reactivex.disposables.Disposable

class MessageSettingActivity : BaseNewActivity(), CompoundButton.OnCheckedChangeListener {
    companion object {
        fun launchActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, MessageSettingActivity::class.java))
        }
    }

    @LayoutRes
    override fun getViewRes(): Int {
        return 2131427385
    }

    override fun initView() {
        val isVip = ConfigUtil.getBooleanConfigValue("is_vip")
        val visibility: Int
        // A logged-in user or a stored "is_vip" flag shows the maodou, VIP and answer-question
        // rows; otherwise all of them are GONE.
        if (UserInfo.isLogin() || isVip) {
            findViewById<View>(R.id.maodou_line).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.message_maodou_layout).visibility = View.VISIBLE
            visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.message_vip_layout).visibility = visibility
        } else {
            visibility = View.GONE
            findViewById<ViewGroup>(R.id.message_vip_layout).visibility = visibility
            findViewById<ViewGroup>(R.id.message_maodou_layout).visibility = visibility
            findViewById<View>(R.id.maodou_line).visibility = visibility
        }
        // visibility is chosen in both branches above, so the answer-question rows always follow
        // the same logged-in or VIP test.
        findViewById<ViewGroup>(R.id.answer_question_layout).visibility = visibility
        findViewById<View>(R.id.answer_question_line).visibility = visibility
        PushNotificationUtils.isPushNotificationCheck(this)
    }

    private fun refreshNotificationStatus() {
        val visibility: Int
        // When checkPushNotification returns false, both the reminder text and the tappable push
        // row are shown; otherwise both are hidden.
        if (!PushNotificationUtils.checkPushNotification(this)) {
            findViewById<TextView>(R.id.notification_remind_tv).visibility =
                View.VISIBLE
            visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.notification_remind_tv).visibility =
                View.GONE
            visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.notification_push_layout)
            .visibility = visibility
        // This runs on every onResume, which replaces the previous click listener, so the row
        // reflects permission changes made in system settings.
        findViewById<RelativeLayout>(R.id.notification_push_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PushNotificationUtils.toPushPermission(this@MessageSettingActivity)
                }
            })
    }

    override fun initData() {
        loadPushSettings()
    }

    /**
     * button may be null, in which case id is null and no branch matches; any of the four push
     * switches triggers a report of the full set.
     */
    override fun onCheckedChanged(button: CompoundButton?, isOn: Boolean) {
        val id = button?.id
        if (id == R.id.message_recommend_switch || id == R.id.message_vip_switch
            || id == R.id.message_maodou_switch || id == R.id.answer_question_switch
        ) {
            reportPushSettings()
        }
    }

    /**
     * Each switch has its own encoding: recommend, maodou and answer-question send "1" for on and
     * "0" for off, while VIP sends "2" for on and "1" for off.
     */
    private fun reportPushSettings() {
        val recommend = if (findViewById<SwitchCompat>(R.id.message_recommend_switch).isChecked) {
            "1"
        } else {
            "0"
        }
        val vipNews = if (findViewById<SwitchCompat>(R.id.message_vip_switch).isChecked) {
            "2"
        } else {
            "1"
        }
        val mdNews = if (findViewById<SwitchCompat>(R.id.message_maodou_switch).isChecked) {
            "1"
        } else {
            "0"
        }
        val answerQuestion =
            if (findViewById<SwitchCompat>(R.id.answer_question_switch).isChecked) {
                "1"
            } else {
                "0"
            }
        PushReporter.reportDevice(this, recommend, vipNews, mdNews, answerQuestion)
    }

    /**
     * The device id from the push service is the key for the stored config.
     */
    private fun loadPushSettings() {
        val pushService = PushServiceFactory.getCloudPushService()
        UserApi.getDeviceConfig(
            pushService.getDeviceId(),
            object : ResultCallback2<ResultBean<Any>>() {
                override fun onSuccess(tResult: ResultBean<Any>?) {
                    // Each switch is read back with the same encoding the report uses. For
                    // example, a stored vipNewsNotice of 2 checks the VIP switch, and 1 leaves it
                    // off, which is reported again as "1".
                    if (tResult?.isResult!!) {
                        val mPushSettingEntity =
                            tResult.getData(PushSettingEntity::class.java)
                        if (mPushSettingEntity != null) {
                            findViewById<SwitchCompat>(R.id.message_recommend_switch).isChecked =
                                mPushSettingEntity.handworkNotice == 1
                            findViewById<SwitchCompat>(R.id.message_vip_switch).isChecked =
                                mPushSettingEntity.vipNewsNotice == 2
                            findViewById<SwitchCompat>(R.id.message_maodou_switch).isChecked =
                                mPushSettingEntity.mdNotice == 1
                            findViewById<SwitchCompat>(R.id.answer_question_switch).isChecked =
                                mPushSettingEntity.answerQuestionNotice == 1
                        }
                    }
                    // Listeners are attached only here, in onSuccess, after the values are set. If
                    // the request fails, none are attached, and toggling a switch reports nothing.
                    findViewById<SwitchCompat>(R.id.message_recommend_switch)
                        .setOnCheckedChangeListener(this@MessageSettingActivity)
                    findViewById<SwitchCompat>(R.id.message_vip_switch)
                        .setOnCheckedChangeListener(this@MessageSettingActivity)
                    findViewById<SwitchCompat>(R.id.message_maodou_switch)
                        .setOnCheckedChangeListener(this@MessageSettingActivity)
                    findViewById<SwitchCompat>(R.id.answer_question_switch)
                        .setOnCheckedChangeListener(this@MessageSettingActivity)
                }

                override fun onFailure(errorMsg: String?) {
                }

                override fun onDisposable(d: Disposable) {
                    // The request's disposable is handed to the base activity's mDisposable.
                    mDisposable.add(d)
                }
            })
    }

    @Override
    override fun onResume() {
        super.onResume()
        // Refreshed on each resume rather than in initView, so returning from the permission
        // screen updates the reminder.
        refreshNotificationStatus()
    }
}
