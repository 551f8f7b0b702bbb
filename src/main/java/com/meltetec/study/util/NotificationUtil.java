package com.meltetec.study.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.lorsavan.support.util.AppContexts;

/**
 * Whether the user lets the app post notifications (PunchRemindActivity checks it before saving a
 * reminder).
 */
public class NotificationUtil {

    public static boolean isNotificationEnabled() {
        Context context = AppContexts.get();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
