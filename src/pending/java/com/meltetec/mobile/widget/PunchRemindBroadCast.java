/*
 * Turns each delivery of the repeating reminder alarm into a status-bar notification. onReceive
 * first checks the device's current day of the week and returns on Saturday or Sunday. On other
 * days it builds one notification whose ticker and title come from tip10 and whose text comes from
 * tip11, with default lights, sound and vibration. Tapping it opens MainActivity, and it clears
 * itself once tapped. The Android version decides which builder call produces the notification.
 */
package com.meltetec.mobile.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltetec.mobile.MainActivity;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.R;

import java.util.Calendar;

/**
 * Posts a reminder notification that opens MainActivity, on weekdays only.
 */
public class PunchRemindBroadCast extends BroadcastReceiver {
    /**
     * The action is only logged, not compared, so any broadcast that reaches this receiver is
     * handled the same way.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.v("PunchRemindBroadCast", "onReceive.action=" + intent.getAction());
        // Weekend broadcasts post nothing.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, MainActivity.class);
        // A receiver is not an activity, so starting one from its context needs
        // FLAG_ACTIVITY_NEW_TASK.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and no flags, so every reminder reuses the same PendingIntent.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        // Each of the three branches below assigns this, with the same settings.
        Notification notification;
        // 兼容android4.1之前的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and above call build().
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getString(R.string.tip10))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentTitle(context.getString(R.string.tip10))
                    .setContentText(context.getString(R.string.tip11))
                    .setContentIntent(mainPendingIntent).build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // API 11 to 15 call getNotification(), because Notification.Builder.build() only
            // exists from API 16.
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getString(R.string.tip10))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentTitle(context.getString(R.string.tip10))
                    .setContentText(context.getString(R.string.tip11))
                    .setContentIntent(mainPendingIntent).getNotification();
        } else {
            // Below API 11 the platform Notification.Builder does not exist, so the support
            // library builder is used.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getString(R.string.tip10))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentTitle(context.getString(R.string.tip10))
                    .setContentText(context.getString(R.string.tip11))
                    .setContentIntent(mainPendingIntent).build();
        }
        // Fixed id 0: a new reminder replaces any earlier one that is still shown.
        notificationManager.notify(0, notification);
    }
}
