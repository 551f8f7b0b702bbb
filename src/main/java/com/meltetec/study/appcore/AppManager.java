/*
 * Keeps a process-wide stack of open activities, so any code can find the top one, close
 * activities by instance or by class, or close them all on exit. The stack is static and is
 * created on the first addActivity call, so every query first handles it being null or empty.
 * Activities enter only through addActivity. Finishing by instance or by class also removes their
 * entries.
 */
package com.meltetec.study.appcore;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

public class AppManager {
    private static AppManager instance;
    private static Stack<Activity> activityStack;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Logs the kill with Analytics first, then finishes every tracked activity, asks the system to
     * restart the package and ends the VM. Any exception along the way is ignored.
     */
    public void AppExit(Context context) {
        Analytics.onKillProcess(context);
        try {
            finishAllActivity();
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.push(activity);
    }

    public Activity currentActivity() {
        if (activityStack == null || activityStack.size() < 1) {
            return null;
        }
        // The top of the stack is the most recently added activity.
        return activityStack.lastElement();
    }

    public Class currentActivityClass() {
        if (activityStack == null || activityStack.size() < 1) {
            return null;
        }
        return activityStack.lastElement().getClass();
    }

    public void finishActivity() {
        if (activityStack == null || activityStack.size() < 1) {
            return;
        }
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        // The activity is removed before it is finished. An activity that is not in the stack is
        // ignored.
        if (activity != null && activityStack != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches the exact class, not subclasses. Removal goes through the iterator, so every
     * matching instance is dropped in one pass without a ConcurrentModificationException.
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Each entry is finished in place, and the whole stack is cleared afterwards rather than
        // entry by entry inside the loop.
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public boolean hasActivity() {
        return !(activityStack == null || activityStack.isEmpty());
    }

    public boolean isExist(Class classs) {
        if (activityStack == null) {
            return false;
        }
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(classs)) {
                return true;
            }
        }
        return false;
    }
}
