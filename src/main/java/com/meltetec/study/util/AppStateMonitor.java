/*
 * Tracks app visibility by counting activities through Application lifecycle callbacks, and tells
 * listeners when the app crosses between foreground and background. The single shared instance
 * comes from get() and needs initialize() called once with any context. Until then both counters
 * stay at zero, so every query reports the app as background and not alive. Start and stop events
 * change startedCount and then call dispatchForegroundChange. That method compares the count with
 * the last reported state, so listeners fire once per transition rather than once per activity.
 */
package com.meltetec.study.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor {

    public interface AppStateListener {
        void onAppForeground();
        void onAppBackground();
    }

    /**
     * The last state announced to listeners. It is kept apart from startedCount so that only
     * changes trigger callbacks. The isApp* queries read the counters, not this flag.
     */
    private boolean foreground;
    private boolean initialized;
    private int startedCount;
    private int aliveCount;
    /**
     * dispatchForegroundChange iterates over a snapshot of this copy-on-write list. A listener
     * that registers or unregisters during a callback therefore does not disturb the loop already
     * running.
     */
    private List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    private AppStateMonitor() {
        startedCount = 0;
        aliveCount = 0;
    }

    /**
     * Moving from activity A to B, Android starts B before stopping A, so the count goes 1 → 2 → 1
     * and never reaches zero, and no background event fires. Closing the last visible activity
     * takes it from 1 to 0 and sends onAppBackground once.
     */
    private void dispatchForegroundChange() {
        if (startedCount > 0) {
            if (!foreground) {
                for (AppStateListener listener : listeners) {
                    listener.onAppForeground();
                }
                foreground = true;
            }
        } else if (foreground) {
            for (AppStateListener listener : listeners) {
                listener.onAppBackground();
            }
            foreground = false;
        }
    }

    private void registerLifecycleCallbacks(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ++aliveCount;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ++startedCount;
                dispatchForegroundChange();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --startedCount;
                dispatchForegroundChange();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                --aliveCount;
            }
        });
    }

    public static AppStateMonitor get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Repeat calls are ignored, so the callbacks are registered only once. getApplicationContext()
     * must return an Application for the cast in registerLifecycleCallbacks to succeed.
     */
    public void initialize(Context context) {
        if (initialized) return;
        registerLifecycleCallbacks(context);
        initialized = true;
    }

    /**
     * activity是否有存活的
     */
    public boolean isAppAlive() {
        return aliveCount > 0;
    }

    public boolean isAppForeground() {
        return startedCount > 0;
    }

    public boolean isAppBackground() {
        return startedCount <= 0;
    }

    public void register(AppStateListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void unRegister(AppStateListener listener) {
        if (!listeners.contains(listener)) return;
        listeners.remove(listener);
    }

    private static final class InstanceHolder {
        private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    }
}
