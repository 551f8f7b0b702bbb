// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXVodPlayer): the Player SDK is not served (the served
// Professional 9.1 lacks this API and ships native code). It plays nothing and reports the state its calls set:
// started or stopped, paused or playing, looping, and the position last sought to. It sends no events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private boolean autoPlay = true;
    private boolean loop;
    private boolean started;
    private boolean playing;
    private float position;

    public TXVodPlayer(Context context) {
    }

    // Listener, config, view, render mode, bitrate and mute are taken and not used: nothing is decoded or drawn.

    public void setVodListener(ITXVodPlayListener listener) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void setBitrateIndex(int bitrateIndex) {
    }

    /** The stream's bitrates: none, since nothing is played. */
    public java.util.ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new java.util.ArrayList<>();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
    }

    /** Starts the video at playUrl: playing at once when autoPlay is on, else paused until resume. */
    public int startVodPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        start();
        return 0;
    }

    public void startVodPlay(TXPlayInfoParams playInfoParams) {
        start();
    }

    private void start() {
        started = true;
        playing = autoPlay;
        position = 0f;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        position = 0f;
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

    /** In seconds. */
    public void seek(float time) {
        if (started) {
            position = Math.max(0f, time);
        }
    }

    /** In seconds. */
    public void seek(int time) {
        seek((float) time);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** In seconds. */
    public float getCurrentPlaybackTime() {
        return position;
    }
}
