package com.meltetec.study.ui.live.controller;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the small window that floats over other screens - the video window (FloatPlayerWindow),
 * one at most - and removes it.
 */
public class SmallWindowController {

    private static View controllerFloat;

    /** The video window now shown, or null. */
    public static View getControllerFloat() {
        return controllerFloat;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** Window parameters for a small window of the given size over other apps, at the top left. */
    public static WindowManager.LayoutParams windowParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = width;
        params.height = height;
        return params;
    }

    /** Shows the video window, in place of one shown before. */
    public static void showVideoWindow(Context context, View window, WindowManager.LayoutParams params) {
        removeSmallWindowAll(context);
        windowManager(context).addView(window, params);
        controllerFloat = window;
    }

    private static void removeView(Context context, View view) {
        if (view != null && view.isAttachedToWindow()) {
            windowManager(context).removeViewImmediate(view);
        }
    }

    /** Removes the floating video window. */
    public static void removeSmallWindow(Context context) {
        View window = controllerFloat;
        controllerFloat = null;
        removeView(context, window);
    }

    /** Removes every small window. */
    public static void removeSmallWindowAll(Context context) {
        removeSmallWindow(context);
    }
}
