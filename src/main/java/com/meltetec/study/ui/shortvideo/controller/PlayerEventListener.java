/*
 * Player events raised by controls: pause, resume, back, seek and screen lock.
 */
package com.meltetec.study.ui.shortvideo.controller;

public interface PlayerEventListener {
    void onPause();

    void onResume();

    void onBackPressed();

    void onSeekTo(int position);

    void onLockScreen(boolean isLock);

}
