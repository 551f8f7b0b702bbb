/*
 * Actions a short video screen can forward: playback control, seeking, full screen, and social and
 * navigation actions.
 */
package com.meltetec.study.ui.shortvideo.controller;

public interface VideoActionListener {
    void onResume();

    void onPause();

    void onLoadData();

    void onFollow();

    void onZan();

    void homePage();

    void onCollect();

    void onShare();

    void seekTo(int position);

    void fullScreen();

    void onDiscuss();

    void liveHome();
}
