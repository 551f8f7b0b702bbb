// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXLivePlayer): the Player SDK is not served (the served
// Professional 9.1 lacks this API and ships native code). It plays nothing and reports the state its calls set:
// started or stopped, paused or playing. It sends no events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private boolean started;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    // Listener, config, view, render mode and mute are taken and not used: nothing is decoded or drawn.

    public void setPlayListener(ITXLivePlayListener listener) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void setMute(boolean mute) {
    }

    /** Starts the stream at playUrl; -1 when there is no URL, -2 for an unknown stream type. */
    public int startLivePlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        if (playType != PLAY_TYPE_LIVE_RTMP && playType != PLAY_TYPE_LIVE_FLV) {
            return -2;
        }
        started = true;
        playing = true;
        return 0;
    }

    /** Readies seeking back in the stream started last (time shift); there is none to seek here. */
    public int prepareLiveSeek(String domain, int bizId) {
        return started ? 0 : -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (started) {
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
