/*
 * Started service that shows a floating window and refreshes it on playback metadata changes.
 */
package com.meltetec.study.floatui;

import android.content.Intent;
import android.os.IBinder;

import com.meltetec.study.base.BaseService;
import com.meltetec.study.ui.audio.play.PlayMetaEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WindowShowService extends BaseService implements FloatWindowManager.PermissionCallback {

    /**
     * Returns null, so the service can only be started and never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindowManager.getInstance().dismissWindow();
    }

    /**
     * Runs on the main thread because it updates the window's view. It fires for each
     * PlayMetaEvent once this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetaChangedEvent(PlayMetaEvent playMetaEvent) {
        FloatWindowManager.getInstance().updateView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes this service both as the Context and as the PermissionCallback, so a needed
        // permission comes back through showPermissionDialog.
        FloatWindowManager.getInstance().showPermissionWindow(this, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showPermissionDialog() {
        // Sends a broadcast with the action "window_broad_cast". Receivers must listen for that
        // exact string.
        sendBroadcast(new Intent("window_broad_cast"));
    }
}
