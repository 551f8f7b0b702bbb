package com.lorsavan.support.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the helpers of this library that are called without one
 * (toasts, the key/value store). It is the context given to the first init call
 * (DaoUtil.init), or else the running application.
 */
public final class AppContexts {
    private static Context appContext;

    private AppContexts() {
    }

    public static void set(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @SuppressLint("PrivateApi")
    public static Context get() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }
}
