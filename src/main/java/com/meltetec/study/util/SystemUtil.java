/*
 * Static OS helpers: status bar height from framework resources, location provider checks, and
 * intents for location and app settings. It also shows, hides and toggles the soft keyboard
 * through InputMethodManager, and checks the API level for Android O.
 */
package com.meltetec.study.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * os 系统工具。
 */
public class SystemUtil {
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the framework dimen by name. An id of 0 means it is absent, and the height
        // stays 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 打开 GPS 设置页面
     */
    public static void goToOpenGps(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context should be an Activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the hide
            // to take effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 检测 GPS 是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts, so network-only location still returns true.
        return (gps || network);
    }

    public static boolean isO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    /**
     * 显示软键盘
     */
    public static void showSoftInputFromWindow(final Activity activity, final EditText tv) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. After 300 ms a null or finishing activity is skipped. Focus is requested before
        // showSoftInput because the input method is shown only for the focused view.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(() -> {
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv, 0);
            });

        }, 300);
    }

    /**
     * 获取应用详情页面intent（如果找不到要跳转的界面，也可以先把用户引导到系统设置页面）
     */
    public static Intent toAppManageIntent(Context context) {
        Intent intent;
        try {
            // Targets this package's details screen. If building that intent throws, the general
            // app list is used instead. FLAG_ACTIVITY_NEW_TASK is added in both cases, so
            // toSystemSetting can start it from any context.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开设置
     */
    public static void toSystemSetting(Context context) {
        context.startActivity(toAppManageIntent(context));
    }

    /**
     * 切换软键盘
     */
    public static void toggleSoftInput(View view) {
        // The view is used only to reach InputMethodManager.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }
}
