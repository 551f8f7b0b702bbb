/*
 * Runs one callback now and another after a later login, so a screen can ask the user to log in
 * and continue once it succeeds. checkLogin posts the logged-in callback at once if the user is
 * logged in; otherwise it posts the not-logged-in callback and queues a task on one background
 * thread that blocks until loginFinished or cancelLogin changes a shared counter. The woken task
 * posts the logged-in callback only if the user is logged in by then. Both callbacks run on the
 * looper of the thread that first loaded the class.
 */
package com.meltetec.study.util;

import android.os.Handler;

import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.entity.UserInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginWaiter {

    private static LoginWaiter instance;

    private static final Handler mainHandler = new Handler();
    private static final ExecutorService loginWaitExecutor = Executors.newSingleThreadExecutor();
    /**
     * The counter acts as a wake-up generation: each finish or cancel raises it by one, and a
     * waiter leaves its loop once the value differs from the one it captured.
     */
    private static volatile int loginSignal;

    private LoginWaiter() {
    }

    public static LoginWaiter get() {
        if (instance == null) {
            instance = new LoginWaiter();
        }
        return instance;
    }

    public void checkLogin(Runnable notLoggedIn, Runnable loggedIn) {
        if (UserInfo.isLogin()) {
            mainHandler.post(loggedIn);
        } else {
            // Captured before the wait task is queued, so a login that finishes first still
            // releases it; with the counter at 0, a loginFinished before the task runs makes it 1
            // and the loop never waits.
            final int startSignal = loginSignal;
            mainHandler.post(notLoggedIn);
            // waits until loginFinished() or cancelLogin() wakes it up
            loginWaitExecutor.execute(() -> {
                try {
                    LogUtils.INSTANCE.w("开始运行-停止");
                    synchronized (loginWaitExecutor) {
                        while (loginSignal == startSignal) {
                            loginWaitExecutor.wait();
                        }
                        LogUtils.INSTANCE.w("等待notifyAll完成了,继续执行");
                        if (UserInfo.isLogin()) {
                            mainHandler.post(loggedIn);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void loginFinished() {
        if (mainHandler == null) return;
        if (loginWaitExecutor == null) return;
        synchronized (loginWaitExecutor) {
            loginSignal++;
            loginWaitExecutor.notifyAll();
        }
    }

    public void cancelLogin() {
        // Removing all callbacks also drops any not-logged-in or logged-in callbacks that are
        // posted but have not run yet.
        mainHandler.removeCallbacksAndMessages(null);
        if (loginWaitExecutor == null) return;
        synchronized (loginWaitExecutor) {
            loginSignal++;
            loginWaitExecutor.notifyAll();
        }
        LogUtils.INSTANCE.w("取消了cancelLogin");
    }

}
