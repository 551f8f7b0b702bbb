/*
 * Handles the punch reminder broadcast and, on weekdays, posts a notification that opens
 * MainActivity unless the stored user has already punched in today. When MainActivity is running
 * it also posts a ChangeTabEvent on the event bus before the punch check, so the tab event is sent
 * even when no notification follows.
 */
package com.meltetec.study.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lorsavan.support.util.EventBusHelper;
import com.meltetec.study.MainActivity;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.ChangeTabEvent;
import com.meltetec.study.util.AppUtil;
import com.lorsavan.support.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 打卡提醒广播
 */

public class PunchRemindBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.v("PunchRemindBroadCast", "onReceive.action=" + intent.getAction());
        // Calendar uses the device's default time zone, so Saturday and Sunday are judged by local
        // time and end the handler with nothing done.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            return;
        //获取状态通知栏管理
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        if (AppUtil.isActivityRunning(MainActivity.class, context)) {
            EventBusHelper.sendEvent(new ChangeTabEvent(ChangeTabEvent.TAB_INDEX));
        }
        UserInfo userInfo = UserInfo.getUserInfo();
        // Today is formatted as zero-padded year-month-day and must equal the stored punch date
        // string exactly; a missing user or an empty date still gets the notification.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPunchDate())
                && new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date())
                .equals(userInfo.getPunchDate())
                ) {
            return;
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        // A receiver has no activity task, so starting an activity from its context needs
        // FLAG_ACTIVITY_NEW_TASK.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //Builder对象新特性需要设置渠道ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the id passed to the builder below, since on Android 8
            // and later a notification is shown only on an existing channel.
            String CHANNEL_MESSAGE_ID = "CHANNEL_MESSAGE_ID";
            String CHANNEL_MESSAGE_NAME = "打卡消息通知";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_MESSAGE_ID,
                    CHANNEL_MESSAGE_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification =
                new NotificationCompat.Builder(context,
                        "CHANNEL_MESSAGE_ID").setSmallIcon(R.mipmap.app_logo_round)
                        .setTicker(context.getString(R.string.str_punch_notify_title))
                        .setDefaults(
                                Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND
                                        | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.str_punch_notify_title))
                        .setContentText(context.getString(R.string.str_punch_red_point_content))
                        .setContentIntent(pendingIntent)
                        .build();
        // A fixed id of 0 makes each new reminder replace the previous one rather than stack.
        mNotificationManager.notify(0, notification);
    }
}
