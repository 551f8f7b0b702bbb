/*
 * Shows a screen that reports whether the microphone, camera, storage and location permissions are
 * allowed, and lets a signed-in user withdraw agreement to the protocol. initView wires the four
 * rows and, from the login state, decides whether the rollback entry is shown. onResume re-reads
 * all four permissions each time the screen comes back, so a change made in system settings
 * appears on return. Rollback goes through a confirm dialog. onConfirmRollback then checks the
 * network, opens MainActivity and posts ResultLoginOut, in that order.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.DetailListBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog

class RollBackProtocolActivity : BaseBindingActivity<DetailListBinding>(DetailListBinding::inflate) {
    companion object {
        /**
         * A null context starts nothing, because the safe call skips startActivity entirely.
         */
        fun launchActivity(context: Context?) {
            context?.startActivity(Intent(context, RollBackProtocolActivity::class.java))
        }
    }

    override fun initView() {
        TitleBarOnlyBinding.bind(binding.root).run {
            titleBar.setTitle(getString(R.string.tip_rollback_protocol))
        }
        binding.run {
            // Rows map to permissions as first microphone, second location, third camera and
            // fourth storage. Every row opens the same system settings screen through SystemUtil.
            firstRow.setOnClickListener { onVoiceSettingClick(this@RollBackProtocolActivity, it) }
            thirdRow.setOnClickListener { onCameraSettingClick(this@RollBackProtocolActivity, it) }
            fourthRow.setOnClickListener { onStorageSettingClick(this@RollBackProtocolActivity, it) }
            rollbackLayout.clickWithTrigger { showRollbackDialog() }
            secondRow.setOnClickListener { onLocationSettingClick(this@RollBackProtocolActivity, it) }
            // Login state is read only here, so the rollback entry's visibility is not re-checked
            // when the screen resumes.
            if (UserInfo.isLogin()) {
                rollbackLayout.visible()
            } else {
                rollbackLayout.gone()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume rather than initView is what refreshes the labels after the user
        // returns from the settings screen opened by a row.
        PermissionUtils.instance.run {
            binding.run {
                voiceButtonTv.updatePermissionText(checkMicrophonePermission(this@RollBackProtocolActivity))
                cameraButtonTv.updatePermissionText(checkCameraPermission(this@RollBackProtocolActivity))
                storageButtonTv.updatePermissionText(checkStoragePermission(this@RollBackProtocolActivity))
                locationButtonTv.updatePermissionText(checkLocationPermission(this@RollBackProtocolActivity))
            }
        }
    }

    /**
     * Maps a permission check (true when the permission is denied) onto the allow or forbid label.
     */
    private fun TextView.updatePermissionText(isDenied: Boolean) {
        text = getString(if (isDenied) R.string.tip_forbid else R.string.tip_allow)
    }

    private fun showRollbackDialog() {
        TipsAlertDialog().apply {
            setTitle("撤回协议")
            setMessage("确认撤回后，我们将帮您退出账号登录，并且您不能使用示例学堂的全部功能，重新登录并同意协议即可恢复正常使用~ ")
            setNegativeButtonColor(getColor(R.color.color_main))
            setNegativeButton("取消",null)
            // Only the confirm button gets a handler. Cancel is given a null listener.
            setPositiveButton("确认") {
                onConfirmRollback(this@RollBackProtocolActivity, it)
            }
            show(supportFragmentManager, "rollback")
        }
    }

    /**
     * 确认撤回协议
     **/
    private fun onConfirmRollback(activity: RollBackProtocolActivity, view: View) {
        // The network check comes first. Without a connection the user only sees a failure toast,
        // and neither navigation nor the logout event happens.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastHelper.showText("撤回失败,网络异常!请检查网络状态~")
            return
        }
        ToastHelper.showText("撤回成功,已退出登录")
        // MainActivity is started before ResultLoginOut is posted. This activity does not call
        // finish itself.
        activity.startActivity(Intent(activity, MainActivity::class.java))
        EventBusHelper.sendEvent(ResultLoginOut())
    }

    /**
     * All four row handlers have the same body. Changing one row's target means editing its own
     * handler.
     */
    private fun onVoiceSettingClick(activity: RollBackProtocolActivity, view: View) {
        SystemUtil.toSystemSetting(activity)
    }

    private fun onCameraSettingClick(activity: RollBackProtocolActivity, view: View) {
        SystemUtil.toSystemSetting(activity)
    }

    private fun onStorageSettingClick(activity: RollBackProtocolActivity, view: View) {
        SystemUtil.toSystemSetting(activity)
    }

    private fun onLocationSettingClick(activity: RollBackProtocolActivity, view: View) {
        SystemUtil.toSystemSetting(activity)
    }
}
