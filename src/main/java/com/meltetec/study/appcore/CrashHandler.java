/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it shows a notice,
 * waits for it to display, finishes all activities tracked by AppManager and kills the process.
 */
package com.meltetec.study.appcore;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.meltetec.study.MApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;

    private CrashHandler() {
    }

    private void showToast(Context context, String text) {
        // The toast runs on a fresh thread with its own Looper, because Toast needs a Looper and
        // the crashing thread cannot be relied on to show it.
        new Thread(() -> {
            Looper.prepare();
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            Looper.loop();
        }).start();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void setCustomCrashHanler(Context context) {
        // The context stored here is the one the crash toast uses. The handler applies to every
        // thread that has no handler of its own.
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        showToast(context, "很抱歉，程序遭遇异常，被迫退出！");
        try {
            // Toast.LENGTH_LONG is shown for 3.5 seconds.
            Thread.sleep(3500);
        } catch (InterruptedException ignored) {
        }
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        ActivityManager manager =
                (ActivityManager) MApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(MApplication.appContext.getPackageName());
    }
}
