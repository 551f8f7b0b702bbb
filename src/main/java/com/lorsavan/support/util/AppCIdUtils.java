package com.lorsavan.support.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The client id of this installation: a UUID made from the device's ANDROID_ID and the
 * package name (the same on every call), or a random UUID when there is no ANDROID_ID.
 * The caller stores it (AppUtil.generateAppCId), so it stays the same afterwards.
 */
public final class AppCIdUtils {

    private AppCIdUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAppCId(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        UUID uuid;
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            String seed = androidId + ":" + context.getPackageName();
            uuid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        }
        return uuid.toString().replace("-", "");
    }
}
