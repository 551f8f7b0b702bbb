package com.meltetec.study.floatui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The overlay ("draw over other apps") permission that the floating mini player needs.
 */
object FloatWindowPermissions {

    fun checkFloatWindowPermission(context: Context): Boolean =
        Settings.canDrawOverlays(context)

    /**
     * Opens the system screen that grants the overlay permission to this app; [onResult] runs
     * when the user comes back from it.
     */
    fun applyPermission(activity: Activity, onResult: () -> Unit) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)
        )
        if (activity is ComponentActivity) {
            var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
            launcher = activity.activityResultRegistry.register(
                "float_window_permission", ActivityResultContracts.StartActivityForResult()
            ) {
                launcher?.unregister()
                onResult()
            }
            launcher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
    }
}
