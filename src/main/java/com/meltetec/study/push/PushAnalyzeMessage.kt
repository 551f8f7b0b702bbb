/*
 * Turns push payloads into in-app actions and tracks chat notifications so they can be dismissed
 * later. handleNotificationChannel records chat notices in MApplication.chatNotifications, and
 * cancelNotificationChannel later reads that list to cancel one group's notifications and prune
 * it. handlePushMessage maps pass-through messages to EventBus events. handlePushNotification
 * parses a tapped notification's JSON, opens the screen for its event and then reports its push_id
 * as read. vendorHandleMessage runs the same dispatch and then clears the vendor extras kept in
 * PrefsStore.
 */
package com.meltetec.study.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.MApplication
import com.meltetec.study.MainActivity
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.entity.chat.ChatNotificationBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.PushNewMsgEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.course.CourseDetailsActivity
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.util.AppUtil
import com.meltetec.study.util.PrefsStore
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object PushAnalyzeMessage {

    /**
     * Cancels every shown notification whose recorded gId equals gid, then drops those entries.
     * Example: entries (gid 5, id 101), (5, 102) and (7, 103) with gid 5 cancel 101 and 102 and
     * leave only the gid 7 entry. Nothing happens when no entry matches.
     */
    fun cancelNotificationChannel(ctx: Context, gid: Int) {
        // This is only an existence check; the entries actually cancelled are collected again
        // below.
        val bean =
            MApplication.chatNotifications.filter { it.gId == gid }.firstOrNull { it.gId == gid }
        bean?.let { bean2 ->
            val bList = MApplication.chatNotifications.filter { it.gId == gid }
            for (channel in bList) {
                val manager =
                    ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(channel.notificationId)
            }
            MApplication.chatNotifications.removeAll { it.gId == gid }
        }
    }

    /**
     * Records a chat_notice notification so cancelNotificationChannel can later dismiss it by
     * group; other events and a null map are ignored. A missing key leaves the bean's default in
     * place, and fromUid is stored as toUid.
     */
    fun handleNotificationChannel(extraMap: Map<String, String>?) {
        extraMap?.let { map ->
            if (map.containsKey("event") && map.getValue("event") == "chat_notice") {
                val bean = ChatNotificationBean()
                if (map.containsKey("gid")) {
                    bean.gId = map.getValue("gid").toInt()
                }
                if (map.containsKey("fromUid")) {
                    bean.toUid = map.getValue("fromUid").toInt()
                }
                if (map.containsKey("nickName")) {
                    bean.nickName = map.getValue("nickName")
                }
                if (map.containsKey("_ALIYUN_NOTIFICATION_ID_")) {
                    bean.notificationId = map.getValue("_ALIYUN_NOTIFICATION_ID_").toInt()
                }
                MApplication.chatNotifications.add(bean)
            }
        }
    }

    /**
     * Maps a pass-through message body to an EventBus event: chat posts NEW_MESSAGE_GET and
     * new_followed_event posts NEW_MESSAGE_FOLLOWED. An empty body, a missing event or any other
     * event does nothing, and malformed JSON is caught and printed.
     */
    fun handlePushMessage(context: Context?, extJson: String?) {
        if (TextFormatter.isEmpty(extJson)) {
            return
        }
        try {
            val jsonObject = JSONObject(extJson)
            var event = jsonObject.optString("event")
            if (TextUtils.isEmpty(event)) {
                return
            }
            when (event) {
                "chat" -> {
                    EventBus.getDefault().post(PushNewMsgEvent(PushNewMsgEvent.NEW_MESSAGE_GET))
                }
                "new_followed_event" -> {
                    EventBus.getDefault().post(PushNewMsgEvent(PushNewMsgEvent.NEW_MESSAGE_FOLLOWED))
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens the screen a tapped notification points at, chosen by its event field, then reports
     * push_id through ApiClient2.pushReadNotice. Empty input or a missing event returns before
     * anything happens. Any exception, from JSON parsing or a number conversion, is printed and
     * also skips the push_id report.
     */
    fun handlePushNotification(context: Context?, extJson: String?) {
        if (TextFormatter.isEmpty(extJson)) {
            return
        }
        try {
            val jsonObject = JSONObject(extJson)
            var event = jsonObject.optString("event")
            if (TextUtils.isEmpty(event)) {
                return
            }
           event?.let {
               when (it) {
               "chat_notice" -> {
                   context?.let {
                       val gid = jsonObject.optInt("gid")
                       val fromUid = jsonObject.optInt("fromUid")
                       val nickName = jsonObject.optString("nickName")
                       ChatActivity.launcher.launchActivity(
                           it,
                           gid,
                           fromUid,
                           nickName,
                           false
                       )
                   }
               }
               "live" -> {
                   val id = jsonObject.optString("id")
                   // context?.run only skips the launch, so with a null context the push_id below
                   // is still reported, unlike the branches that use (context ?: return).
                   context?.run {
                       if (!TextUtils.isEmpty(id)) {
                           AppManager.getAppManager().finishActivity(AudioPlayActivity::class.java)
                           AppManager.getAppManager()
                               .finishActivity(CourseDetailsActivity::class.java)
                           LiveDetailsActivity.startLiveDetailsActivity(this, id)
                       }
                   }
               }
               "vip_book_audio" -> {
                   // With a null context, the (context ?: return) below leaves the whole method
                   // and skips the push_id report.
                   val audioId = jsonObject.optString("audio_id")
                   (context ?: return).run {
                       if (!TextUtils.isEmpty(audioId)) {
                           AudioPlayActivity.launchAudioNewPlayActivity(this, audioId, "1")
                       }
                   }

               }
               "vip_course_audio" -> {
                   val audioId = jsonObject.optString("audio_id")
                   (context ?: return).run {
                       if (!TextUtils.isEmpty(audioId)) {
                           AudioPlayActivity.launchAudioNewPlayActivity(this, audioId, "2")
                       }
                   }
               }
               "class" -> {
                   val classId = jsonObject.optString("class_id")
                   // optString falls back to -1 only when course_id is absent. So the first branch
                   // runs only for a present but empty course_id, and an absent one reaches the
                   // else branch and passes -1 as the course ID.
                   val courseId = jsonObject.optString("course_id", "-1")
                   (context ?: return).run {
                       // Both branches close open audio, live and course screens through
                       // AppManager before launching. A non-numeric class_id makes toInt throw,
                       // which the outer catch prints.
                       if (TextUtils.isEmpty(courseId)) {
                           if (!TextUtils.isEmpty(classId)) {
                               AppManager.getAppManager()
                                   .finishActivity(AudioPlayActivity::class.java)
                               AppManager.getAppManager()
                                   .finishActivity(LiveDetailsActivity::class.java)
                               AppManager.getAppManager()
                                   .finishActivity(CourseDetailsActivity::class.java)
                               CourseDetailsActivity.launchActivity(
                                   this,
                                   classId.toInt()
                               )
                           }
                       } else {
                           if (!TextUtils.isEmpty(classId)) {
                               AppManager.getAppManager()
                                   .finishActivity(AudioPlayActivity::class.java)
                               AppManager.getAppManager()
                                   .finishActivity(LiveDetailsActivity::class.java)
                               AppManager.getAppManager()
                                   .finishActivity(CourseDetailsActivity::class.java)
                               CourseDetailsActivity.launchActivity(
                                   this,
                                   classId.toInt(),
                                   courseId.toInt(),
                                   0
                               )
                           }
                       }
                   }
               }
               "link" -> {
                   val url = jsonObject.optString("url")
                   if (!TextFormatter.isEmpty(url)) {
                       BrowserActivity.Launcher.startBrowser(url, context)
                   }
               }
               "identity_auth" -> {
                   AccountActivity.startThis(context)
               }
               "dk_notice" -> {
                   // If MainActivity is not in the foreground, it is started with CLEAR_TOP, and
                   // with NEW_TASK since context need not be an Activity. The tab-switch event is
                   // posted either way.
                   val visible: Boolean =
                       AppUtil.currentIsRunningForeground(context, MainActivity::class.java)
                   if (!visible) {
                       val intent = Intent(context, MainActivity::class.java)
                       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                       context?.startActivity(intent)
                   }
                   EventBus.getDefault().post(ChangeTabEvent("tab_index", "tab_hot"))
               }
           }
           }
            // This is reached only when the chosen branch neither threw nor returned early.
            jsonObject.optString("push_id")?.let {
                if (!TextUtils.isEmpty(it)) {
                    ApiClient2.pushReadNotice(it)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Handles the stored vendor payload first and clears it afterwards. Clearing also happens when
     * handlePushNotification returned early or caught an error.
     */
    fun vendorHandleMessage(context: Context?, extJson: String?) {
        handlePushNotification(context, extJson)
        PrefsStore.clearPushVendorExtMap()

    }
}
