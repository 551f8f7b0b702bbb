package com.meltetec.study.ui.live.controller;

import android.os.Bundle;

import android.content.Context;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The one live player and the one vod player of the app, shared by the course page and the
 * floating window, so playback goes on when the video moves from one view to the other. Each
 * player forwards its events to the listener set last.
 */
public class PlayerManager {

    public interface LivePlayerListener {
        void onPlayEvent(int event, Bundle bundle);

        void onNetStatus(Bundle bundle);
    }

    public interface VodPlayerListener {
        void onPlayEvent(TXVodPlayer player, int event, Bundle bundle);

        void onNetStatus(TXVodPlayer player, Bundle bundle);
    }

    private static PlayerManager instance;

    private TXLivePlayer livePlayer;
    private TXVodPlayer vodPlayer;
    private LivePlayerListener livePlayListener;
    private VodPlayerListener vodPlayListener;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public TXLivePlayer getLivePlayer() {
        return livePlayer;
    }

    public TXVodPlayer getVodPlayer() {
        return vodPlayer;
    }

    /** The live player, made on first use, with the application context. */
    public TXLivePlayer obtainLivePlayer(Context context) {
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(context.getApplicationContext());
            livePlayer.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle bundle) {
                    if (livePlayListener != null) livePlayListener.onPlayEvent(event, bundle);
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                    if (livePlayListener != null) livePlayListener.onNetStatus(bundle);
                }
            });
        }
        return livePlayer;
    }

    /** The vod player, made on first use, with the application context. */
    public TXVodPlayer obtainVodPlayer(Context context) {
        if (vodPlayer == null) {
            vodPlayer = new TXVodPlayer(context.getApplicationContext());
            vodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
                    if (vodPlayListener != null) vodPlayListener.onPlayEvent(player, event, bundle);
                }

                @Override
                public void onNetStatus(TXVodPlayer player, Bundle bundle) {
                    if (vodPlayListener != null) vodPlayListener.onNetStatus(player, bundle);
                }
            });
        }
        return vodPlayer;
    }

    public void setLivePlayerView(TXCloudVideoView view) {
        obtainLivePlayer(view.getContext()).setPlayerView(view);
    }

    public void setVodPlayerView(TXCloudVideoView view) {
        obtainVodPlayer(view.getContext()).setPlayerView(view);
    }

    public void setLivePlayListener(LivePlayerListener listener) {
        livePlayListener = listener;
    }

    public void removeLivePlayListener() {
        livePlayListener = null;
    }

    public void setVodPlayListener(VodPlayerListener listener) {
        vodPlayListener = listener;
    }

    public void removeVodPlayListener() {
        vodPlayListener = null;
    }

    public void livePause() {
        if (livePlayer != null) livePlayer.pause();
    }

    public void liveResume() {
        if (livePlayer != null) livePlayer.resume();
    }

    public void vodPause() {
        if (vodPlayer != null) vodPlayer.pause();
    }

    public void vodResume() {
        if (vodPlayer != null) vodPlayer.resume();
    }

    /** Stops both players; clearView also drops the last frame from their views. */
    public void stopPlay(boolean clearView) {
        if (vodPlayer != null) vodPlayer.stopPlay(clearView);
        if (livePlayer != null) livePlayer.stopPlay(clearView);
    }
}
