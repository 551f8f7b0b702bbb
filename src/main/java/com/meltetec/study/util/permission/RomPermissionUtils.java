package com.meltetec.study.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the floating player needs.
 */
public class RomPermissionUtils {

    /** The request code that applyPermissionResult's result comes back with. */
    public static final int REQUEST_CODE = 291;

    /** Whether the app may show windows over other apps. */
    public static boolean commonRomPermissionCheck(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** Opens the system page where the user grants the permission; the result comes to onActivityResult. */
    public static void applyPermissionResult(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
