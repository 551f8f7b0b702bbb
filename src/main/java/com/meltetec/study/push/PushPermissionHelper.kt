/*
 * Checks whether the app may post notifications and leads the user to system settings when it may
 * not. Each public entry first asks NotificationManagerCompat whether app notifications are
 * enabled and, on Android 8.0 and later, whether channel SM0001 has importance NONE.
 * checkPushNotification only reports the result. isPushNotificationCheck shows a TipsAlertDialog
 * whose positive button opens app details or channel settings, depending on which check failed.
 * toPushPermission opens those settings directly.
 */
package com.meltetec.study.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.R
import com.meltetec.study.widget.TipsAlertDialog

object PushPermissionHelper {

    /**
     * Picks a settings screen by API level: on 8.0 and later the channel page for SM0001, on 5.0
     * to 7.1 the same action with app_package and app_uid extras, and earlier the app-details
     * page. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    private fun openNotificationSettings(context: Context) {
        var intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            intent.putExtra(
                "android.provider.extra.CHANNEL_ID",
                manager.getNotificationChannel("SM0001").id
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Any exception from the check counts as disabled, so callers take the permission path.
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        return try {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Callers pass pushModel 0 when app notifications are off and 1 when only the channel is
     * blocked; the click handler receives it. The dialog appears only for an AppCompatActivity
     * that is not finishing, and any other context shows nothing.
     */
    private fun showPermissionDialog(context: Context, pushModel: Int) {
        val dialog = TipsAlertDialog()
        dialog.title = ""
        dialog.message = "打开App推送通知,不错过重要\n信息哟~"
        dialog.contentGravity = Gravity.CENTER
        dialog.negativeButtonColor = ContextCompat.getColor(context, R.color.color_999999)
        dialog.setNegativeButton("残忍拒绝", null)
        dialog.setPositiveButton("去打开") { onPermissionDialogClick(pushModel, context, it) }
        val act = (context as? AppCompatActivity)
        act?.let {
            if (it.isFinishing) {
                return
            }
            val fm = it.supportFragmentManager
            dialog.show(fm, "pushPermission")
        }


    }

    /**
     * Mode 0 opens the app-details page, and any other value opens the notification settings. If
     * either launch throws, it retries the app-details action with the package name as an extra.
     */
    private fun onPermissionDialogClick(pushModel: Int, context: Context, view: View) {
        val intent = Intent()
        try {
            if (pushModel == 0) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            } else {
                openNotificationSettings(context)
            }
        } catch (e: Exception) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", context.packageName)
            context.startActivity(intent)
        }
    }

    /**
     * 检测是否开启系统通知(true=已经开启,false=没开启) [ctx] 上下文环境
     */
    fun checkPushNotification(ctx: Context?): Boolean {
        // Returns false when app notifications are off or, on 8.0 and later, when channel SM0001
        // has importance NONE. A null context skips both checks and yields true. Example:
        // notifications on but the channel blocked on Android 9 gives false.
        ctx?.let {
            if (!isNotificationEnabled(it)) {
                return false
            }
            val manager =
                it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = manager.getNotificationChannel("SM0001")
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 检测是否开启系统通知 [ctx] 上下文环境
     */
    fun isPushNotificationCheck(ctx: Context?) {
        // Only the first failing check shows a dialog: mode 0 when app notifications are off,
        // otherwise mode 1 when the channel is blocked. When everything is enabled, nothing is
        // shown.
        ctx?.let {
            if (!isNotificationEnabled(it)) {
                showPermissionDialog(it, 0)
                LogUtils.w("消息通知没开启!!!")
                return
            }
            val manager =
                it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = manager.getNotificationChannel("SM0001")
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    LogUtils.d("消息通知权限通道没有开启: ")
                    showPermissionDialog(it, 1)
                }
            }
        }
    }

    /**
     * 跳转系统通知 [ctx] 上下文环境
     */
    fun toPushPermission(ctx: Context?) {
        // Same checks as above but without a dialog: disabled app notifications open the
        // app-details page, retrying with the package extra if the launch throws. A blocked
        // channel goes to openNotificationSettings, and otherwise nothing happens.
        ctx?.let {
            if (!isNotificationEnabled(it)) {
                val intent = Intent()
                try {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", it.packageName, null)
                    it.startActivity(intent)
                } catch (e: Exception) {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.putExtra("package", it.packageName)
                    it.startActivity(intent)
                }
                return
            }
            val manager =
                it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = manager.getNotificationChannel("SM0001")
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    openNotificationSettings(it)
                    return
                }
            }
        }
    }

}
