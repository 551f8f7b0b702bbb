/*
 * Wraps a Tencent TXLivePlayer for live streams. The constructor sets up the player and its cache
 * config, and playWithUrl picks RTMP or FLV time-shift playback from the form of the URL. The
 * other public methods pass pause, resume, stop, mute and view binding straight to the player. The
 * wrapper registers itself as the SDK's play listener, forwards every play event to an optional
 * PlayEventListener, and reapplies the stored mute choice once playback begins.
 */
package com.meltetec.study.ui.shortvideo.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meltetec.study.ui.live.controller.LivePlayParams;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import com.meltetec.study.floatui.FloatWindowManager;

public class LivePlayerWrapper implements ITXLivePlayListener {
    private TXLivePlayer livePlayer;
    private TXLivePlayConfig playConfig;
    /**
     * Optional; onPlayEvent skips forwarding while it is null.
     */
    private PlayEventListener playListener;
    /**
     * Holds the flag last passed to setLifecycleOnResume; the player's mute state is set to its
     * inverse.
     */
    private boolean muted;

    public LivePlayerWrapper(Context context) {
        livePlayer = new TXLivePlayer(context);
        livePlayer.setPlayListener(this);

        playConfig = new TXLivePlayConfig();
        // The cache folder is only set when the external files directory is available; otherwise
        // no cache path is given.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            playConfig.setCacheFolderPath(externalFilesDir.getPath() + "/txcache");
        }
        playConfig.setAutoAdjustCacheTime(false);
        playConfig.setMinAutoAdjustCacheTime(5f);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // The config is applied last so the player receives the cache settings made above.
        livePlayer.setConfig(playConfig);
    }

    public boolean isPlaying() {
        return livePlayer.isPlaying();
    }

    /**
     * 判断是否是Flv
     *
     * @param videoURL 视频地址
     * @return true 是flv 地址 false 不是flv地址
     */
    private boolean isFlvUrl(@Nullable String videoURL) {
        // Only reached from playWithUrl after its empty check; accepts http or https addresses
        // containing .flv.
        return ((!TextUtils.isEmpty(videoURL)) && videoURL.startsWith("http://") || videoURL.startsWith("https://"))
                && videoURL.contains(".flv");
    }

    /**
     * 判断给定视频地址是否是Rtmp视频流
     *
     * @param videoURL 视频地址
     * @return true 是rtmp 视频地址，false 不是rtmp 视频地址
     */
    private boolean isRtmpUrl(@Nullable String videoURL) {
        return !TextUtils.isEmpty(videoURL) && videoURL.startsWith("rtmp");
    }

    /**
     * 播放直播视频流
     *
     * @param videoURL 视频地址
     * @param type     视频类型
     */
    private void playLiveUrl(String videoURL, int type) {
        if (livePlayer != null) {
            // A non-zero return is only logged; the caller gets no failure signal.
            int ret = livePlayer.startLivePlay(videoURL, type);
            if (ret != 0) {
                Log.e("ShortVideoDemo:TXLivePlayerWrapper",
                        "playLiveURL videoURL:" + videoURL + ",result:" + ret);
            }
        }
    }

    /**
     * 通过直播拉流地址结构，提取其中的BizId，StreamId字段，然后以FLV方式播放并准备时移
     *
     * @param appId    应用ID
     * @param videoURL 视频地址
     */
    private void playTimeShiftLiveUrl(int appId, String videoURL) {
        String bizId = videoURL.substring(videoURL.indexOf("//") + 2, videoURL.indexOf("."));
        // The domain handed to prepareLiveSeek is read from the FloatWindowManager singleton at
        // call time.
        String sign = FloatWindowManager.getInstance().timeShiftDomain;
        String streamId = videoURL.substring((videoURL.lastIndexOf("/") + 1), videoURL.lastIndexOf("."));
        Log.i("ShortVideoDemo:TXLivePlayerWrapper",
                "bizid:" + bizId + ",streamid:" + streamId + ",appid:" + appId);
        // Playback starts as plain FLV before the seek is prepared.
        playLiveUrl(videoURL, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        // Stays -1 when bizId is not numeric, and that -1 is still passed to prepareLiveSeek.
        int bizidNum = -1;
        try {
            bizidNum = Integer.parseInt(bizId);
        } catch (NumberFormatException e) {
            Log.e("ShortVideoDemo:TXLivePlayerWrapper", "playTimeShiftLiveURL: bizidNum error = " + bizId);
        }
        livePlayer.prepareLiveSeek(sign, bizidNum);
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (playListener != null) {
            playListener.onPlayEvent(event, bundle);
        }
        // At play start the stored choice is reapplied the same way setLifecycleOnResume applies
        // it: true unmutes, false mutes.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            livePlayer.setMute(!muted);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * 暂停直播播放
     */
    public void pausePlay() {
        livePlayer.pause();
    }

    /**
     * 开始播放
     *
     * @param params 播放video所需的参数结构
     */
    public void playWithUrl(LivePlayParams params) {
        String videoURL = params.url;
        if (TextUtils.isEmpty(videoURL)) {
            Log.i("ShortVideoDemo:TXLivePlayerWrapper", "播放视频失败，播放链接为空");
            return;
        }
        // RTMP is tested first; an address that is neither RTMP nor http(s) FLV is only logged.
        if (isRtmpUrl(videoURL)) {
            playLiveUrl(videoURL, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        } else if (isFlvUrl(videoURL)) {
            playTimeShiftLiveUrl(params.appId, videoURL);
        } else {
            Log.i("ShortVideoDemo:TXLivePlayerWrapper", "不支持该视频流播放");
        }
    }

    /**
     * 恢复直播播放
     */
    public void resumePlay() {
        livePlayer.resume();
    }

    /**
     * 当生命周期回到onResume的时候是否播放音频
     *
     * @param play true 播放音频 false 屏蔽音频
     */
    public void setLifecycleOnResume(boolean play) {
        // Stored so the same choice is reapplied when the next PLAY_EVT_PLAY_BEGIN arrives.
        muted = play;
        livePlayer.setMute(!play);
    }

    /**
     * 设置直播播放过程中的事件回调
     *
     * @param playEventListener 事件回调
     */
    public void setPlayListener(PlayEventListener playEventListener) {
        playListener = playEventListener;
    }

    /**
     * 设置视频的渲染控件
     *
     * @param txCloudVideoView 腾讯云直播渲染控件
     */
    public void setPlayerView(TXCloudVideoView txCloudVideoView) {
        livePlayer.setPlayerView(txCloudVideoView);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        livePlayer.stopPlay(true);
    }

    public interface PlayEventListener {
        void onPlayEvent(int event, Bundle param);
    }
}
