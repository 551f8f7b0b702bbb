/*
 * Carries a playback state code and a duration-like total through EventBus from AudioService to
 * its subscribers.
 */
package com.meltetec.study.entity.msgevent;

public class AudioRefreshInfo {

    /**
     * AudioService posts the literals 1 to 4, matching these constants. A freshly built instance
     * holds 0, which matches none of them.
     */
    public static final int PAUSE_STATE = 2;

    public static final int PLAY_COMPLETE = 4;

    public static final int PLAY_STATE = 1;

    public static final int RESTART_STATE = 3;

    private int playState;

    private int totalSize;

    public int getPlayState() {
        return this.playState;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
