/*
 * Runnable that hides a player controller when run, holding it only weakly so a still-queued task
 * does not keep the controller alive.
 */
package com.meltetec.study.ui.shortvideo.player;

import com.meltetec.study.ui.shortvideo.controller.PlayerControlView;

import java.lang.ref.WeakReference;

/**
 * 用于隐藏controller的Task
 */
public class HideTask implements Runnable {
    public WeakReference<PlayerControlView> controllerRef;

    public HideTask(PlayerControlView controllerRef) {
        this.controllerRef = new WeakReference(controllerRef);
    }

    @Override
    public void run() {
        // Does nothing once the controller has been collected.
        if (controllerRef != null && controllerRef.get() != null) {
            controllerRef.get().hide();
        }
    }
}
