/*
 * Callbacks fired when full-screen playback starts and when it stops.
 */
package com.meltetec.study.ui.shortvideo.controller;

public interface FullScreenListener {

    void onStartFullScreenPlay();

    void onStopFullScreenPlay();
}
