package com.meltetec.study.ui.live.controller;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the small floating player window (the live or course player shrunk over other screens)
 * and closes it. Callers close it before another player starts, on logout and on a new login.
 */
public class SmallWindowController {

    private static View controllerFloat;

    /** The floating player window now shown, or null when none is. */
    public static View getControllerFloat() {
        return controllerFloat;
    }

    /** Takes the floating player window off the screen. */
    public static void removeSmallWindow(Context context) {
        View view = controllerFloat;
        controllerFloat = null;
        if (view != null && view.isAttachedToWindow()) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(view);
        }
    }

    /** Closes every small window, so no player keeps running behind the screen that asked. */
    public static void removeSmallWindowAll(Context context) {
        removeSmallWindow(context);
    }
}
