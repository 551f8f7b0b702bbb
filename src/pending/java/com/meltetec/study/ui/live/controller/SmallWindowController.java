package com.meltetec.study.ui.live.controller;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorsavan.support.util.DensityUtils;

/**
 * Shows and removes the small windows that float over other screens: the video window
 * (FloatPlayerWindow) and the audio bar (AudioPlayWindow). One of each at most.
 */
public class SmallWindowController {

    private static FloatPlayerWindow controllerFloat;
    private static AudioPlayWindow audioWindow;

    /** The video window now shown, or null. */
    public static FloatPlayerWindow getControllerFloat() {
        return controllerFloat;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams windowParams(int width, int height) {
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

    /**
     * Moves the shared player into a new floating video window at the right edge and returns it.
     * type 1 is a course (liveId then holds the class id), other types a live room.
     */
    public static FloatPlayerWindow showVideoWindow(Context context, boolean isLive, int type, int liveId, int courseId) {
        removeSmallWindowAll(context);
        Context app = context.getApplicationContext();
        FloatPlayerWindow window = new FloatPlayerWindow(app);
        int width = DensityUtils.getFloatWindowWidth(app);
        int height = DensityUtils.getFloatWindowHeight(app);
        WindowManager.LayoutParams params = windowParams(width, height);
        params.x = (int) DensityUtils.getWidthInPx(app) - width;
        params.y = (int) DensityUtils.getHeightInPx(app) / 2;
        window.setParams(params);
        window.setLiveId(liveId);
        window.setCourseId(courseId);
        windowManager(app).addView(window, params);
        window.play(isLive, type);
        controllerFloat = window;
        return window;
    }

    /** Shows the floating audio bar at the bottom of the screen and returns it. */
    public static AudioPlayWindow showAudioWindow(Context context, String cover, String title, int type) {
        removeAudioWindow(context);
        Context app = context.getApplicationContext();
        AudioPlayWindow window = new AudioPlayWindow(app);
        WindowManager.LayoutParams params = windowParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        windowManager(app).addView(window, params);
        window.setAudioInfo(cover, title, type);
        audioWindow = window;
        return window;
    }

    private static void removeView(Context context, View view) {
        if (view != null && view.isAttachedToWindow()) {
            windowManager(context).removeViewImmediate(view);
        }
    }

    /** Removes the floating video window. */
    public static void removeSmallWindow(Context context) {
        FloatPlayerWindow window = controllerFloat;
        controllerFloat = null;
        removeView(context, window);
    }

    private static void removeAudioWindow(Context context) {
        AudioPlayWindow window = audioWindow;
        audioWindow = null;
        removeView(context, window);
    }

    /** Removes every small window: the video window and the audio bar. */
    public static void removeSmallWindowAll(Context context) {
        removeSmallWindow(context);
        removeAudioWindow(context);
    }
}
