/*
 * Floating mini player placed in a window through WindowManager: it shows video, or for audio a
 * cover with an animated indicator, and can be dragged or tapped to reopen the full player page.
 * Playback belongs to the shared PlayerManager; play() gives it this view's video surface and the
 * live or on-demand listener, and subscribes to network-change events. setParams must be called
 * before any drag, and the ids set before a tap. Detaching stops both players, unsubscribes, and
 * for type 1 reports the watched seconds.
 */
package com.meltetec.study.ui.live.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.NetworkUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.entity.msgevent.NetChangeEvent;
import com.meltetec.study.ui.course.CourseDetailsActivity;
import com.meltetec.study.ui.live.LiveDetailsActivity;
import com.meltetec.study.ui.setting.PlaySettingActivity;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.widget.TipsAlertDialog;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Field;

import com.meltetec.study.floatui.FloatWindowManager;
import com.lorsavan.support.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatPlayerWindow extends RelativeLayout implements View.OnClickListener {


    private TXCloudVideoView videoView;
    private FrameLayout audioLayout;
    private FrameLayout loadingLayout;
    private ProgressBar loadingBar;
    private ImageView audioGif;
    private CircleImageView audioCover;
    /**
     * Cached status bar height in pixels; 0 means not yet read, so a failed lookup is tried again
     * on the next call.
     */
    private int statusBarHeight;
    /**
     * Touch point inside the view at press; subtracting it from the raw screen point keeps the
     * same spot of the window under the finger while dragging.
     */
    private float downX;
    private float downY;
    /**
     * Raw press position with the status bar height removed; compared with lastRawX/lastRawY on
     * release to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Latest raw finger position, also without the status bar height, from which the window origin
     * is computed.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * True while the audio overlay is shown; passed to the live page when a tap reopens it.
     */
    private boolean audioPlay = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by play(); 1 picks the course page on tap and the study-log report on detach, any other
     * value picks the live page.
     */
    private int type;
    private int courseId;
    private int liveId;

    /**
     * On-demand progress in whole seconds, updated by progress events and sent in the study log
     * and to the reopened live page.
     */
    private int playTime;
    private int current;
    /**
     * Set by play(); routes pause and resume to the live or the on-demand player.
     */
    private boolean isLive;

    public FloatPlayerWindow(Context context) {
        super(context);
        init(context);
    }

    public FloatPlayerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayerWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The application context's WindowManager is the one updateWindowPosition uses to move
        // this view's window.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.view_float_player, this);
        videoView = findViewById(R.id.fw_video_view);
        loadingBar = findViewById(R.id.float_loading_bar);
        audioGif = findViewById(R.id.audio_play_view);
        audioLayout = findViewById(R.id.audio_play_layout);
        audioCover = findViewById(R.id.audio_cover_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        // Cover side is 80/175 of the float window height plus half a dp; e.g. a 350px window
        // gives 350 * 80 / 175 = 160px plus dip2px(0.5).
        int coverSize = DensityUtils.getFloatWindowHeight(getContext()) * 80 / 175;
        coverSize += DensityUtils.dip2px(getContext(), 0.5f);
        audioCover.getLayoutParams().height = coverSize;
        audioCover.getLayoutParams().width = coverSize;
        // Only the close button gets a click listener; taps anywhere else are handled in
        // onTouchEvent.
        findViewById(R.id.float_close).setOnClickListener(this);
    }

    private void pausePlayer() {
        if (isLive) {
            PlayerManager.getInstance().livePause();
        } else {
            PlayerManager.getInstance().vodPause();
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and resolves it
     * to pixels once; if any step throws, the stack trace is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void resumePlayer() {
        if (isLive) {
            PlayerManager.getInstance().liveResume();
        } else {
            PlayerManager.getInstance().vodResume();
        }
    }

    private void stopPlayer() {
        // Each player PlayerManager holds is stopped; for the live player the video view is also
        // removed and destroyed.
        if (PlayerManager.getInstance().getVodPlayer() != null) {
            PlayerManager.getInstance().removeVodPlayListener();
            PlayerManager.getInstance().getVodPlayer().stopPlay(false);
        }
        if (PlayerManager.getInstance().getLivePlayer() != null) {
            PlayerManager.getInstance().getLivePlayer().stopPlay(false);
            PlayerManager.getInstance().removeLivePlayListener();
            videoView.removeVideoView();
            videoView.onDestroy();
        }
    }

    private void reportStudyLog() {
        // Sends the live id, course id and watched seconds; called from onDetachedFromWindow for
        // type 1 only.
        ApiClient2.INSTANCE.updateStudyLog(liveId, courseId, playTime);
    }

    /**
     * The window origin is the raw finger position minus the press offset inside the view; e.g.
     * pressing 40px into the view with the finger at raw x 500 puts the window at x 460.
     * layoutParams must already be set through setParams.
     */
    private void updateWindowPosition() {
        int x = (int) (lastRawX - downX);
        int y = (int) (lastRawY - downY);
        // When FloatWindowManager keeps a position, it is updated to follow the drag as well.
        if (FloatWindowManager.getInstance().position != null) {
            FloatWindowManager.getInstance().position.x = x;
            FloatWindowManager.getInstance().position.y = y;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public int getCurrent() {
        return current;
    }

    public int getLiveId() {
        return liveId;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    @Override
    public void onClick(View v) {
        // Close stops playback and, until the user has pressed the negative button once, shows a
        // hint pointing to the playback settings.
        if (v.getId() == R.id.float_close) {
            stopPlayer();
            if (!PrefsStore.instance.getFloatFirstConfig()) {
                Activity activity = AppManager.getAppManager().currentActivity();
                if (activity != null) {
                    TipsAlertDialog tipsAlertDialog = new TipsAlertDialog();
                    tipsAlertDialog.setTitle("");
                    tipsAlertDialog.setMessage("如果不喜欢小窗口播放，可以在\n[我的-设置-播放设置]中关闭哦");
                    tipsAlertDialog.setPositiveButton("去设置", dialogView -> PlaySettingActivity.Companion.launchActivity(activity));
                    tipsAlertDialog.setNegativeButton("我知道了", dialogView -> PrefsStore.instance.saveFloatFirstConfig());
                    // The current activity must be an AppCompatActivity for this cast to give a
                    // fragment manager.
                    tipsAlertDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "float");
                }
            }
        }
        // Every small window is removed after the close handling above.
        SmallWindowController.removeSmallWindowAll(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Course playback reports its watched seconds on every detach, whether it came from close,
        // a tap or a finished video.
        if (type == 1) {
            reportStudyLog();
        }
        super.onDetachedFromWindow();
        stopPlayer();
        unRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetChangeEvent event) {
        if (event.getType() == 1 || event.getType() == 2) {
            resumePlayer();
            loadingBar.setVisibility(GONE);
        } else {
            pausePlayer();
            loadingBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                // All raw y values here have the status bar height taken off, so press and latest
                // positions are comparable and feed updateWindowPosition the same way.
                downRawY = event.getRawY() - getStatusBarHeight();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                // A release counts as a tap only when the latest raw position still equals the
                // press position exactly, so any move to a new point makes it a drag.
                updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                // a tap without movement brings the player page back
                if (downRawX == lastRawX && downRawY == lastRawY) {
                    // Stops playback, drops the event subscription and removes this window before
                    // the app is brought forward and the page launched.
                    stopPlayer();
                    unRegisterEventBus();
                    SmallWindowController.removeSmallWindow(getContext());
                    Activity activity = AppManager.getAppManager().currentActivity();
                    if (activity != null) {
                        try {
                            // If bringing the app forward throws, only a debug line is logged and
                            // the tap goes on to the launch below.
                            if (!AppUtil.isRunningForeground(activity)) {
                                AppUtil.moveToForeground(activity);
                            }
                        } catch (Exception e) {
                            LogUtils.INSTANCE.debug("从后台唤醒到前台error");
                        }
                    }

                    if (type == 1) {
                        // With no live id or no current activity the tap ends here, after the
                        // window is already gone; the course page gets liveId, true and 0.
                        if (getLiveId() == 0 || activity == null) return true;
                        CourseDetailsActivity.Companion.launchActivity(activity, liveId, true, 0);
                    } else {
                        if (getLiveId() == 0 || activity == null) return true;
                        // The live page gets the id as a string, the audio flag and the last
                        // on-demand progress in seconds.
                        LiveDetailsActivity.Companion.startLiveDetailsActivity(activity, getLiveId() + "", true, isAudioPlay(), playTime);
                    }
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Must be called once per attach, because it registers with EventBus, which throws for a
     * subscriber already registered.
     */
    public void play(boolean isLive, int type) {
        this.isLive = isLive;
        this.type = type;
        registerEventBus();
        if (isLive) {
            PlayerManager.getInstance().setLivePlayerView(videoView);
            PlayerManager.getInstance().setLivePlayListener(liveListener);
        } else {
            PlayerManager.getInstance().setVodPlayerView(videoView);
            PlayerManager.getInstance().setVodPlayListener(vodListener);
        }

    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * For audio, shows the overlay with its animated indicator and loads the cover only for a
     * non-empty URL, otherwise keeping whatever cover was loaded before.
     */
    public void setAudioPlayInfo(boolean isAudio, String cover) {
        if (isAudio) {
            audioLayout.setVisibility(VISIBLE);
            GlideImageLoader.Companion.getInstance().loadGif(getContext().getApplicationContext(), R.drawable.ic_app_gif, audioGif);
            if (!TextUtils.isEmpty(cover)) {
                GlideImageLoader.Companion.getInstance().loadImage(getContext().getApplicationContext(), cover, audioCover);
            }
        } else {
            audioLayout.setVisibility(GONE);
        }
        this.audioPlay = isAudio;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Live events only drive the spinner and the reconnect layout; every event except progress is
     * logged.
     */
    private PlayerManager.LivePlayerListener liveListener = new PlayerManager.LivePlayerListener() {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                TXCLog.d("VideoPlayerView", "TXLivePlayer onPlayEvent event: " + event + ", " + bundle.getString("EVT_MSG"));
            }
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    if (loadingBar.getVisibility() == VISIBLE) {
                        loadingBar.setVisibility(GONE);
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                    loadingBar.setVisibility(GONE);
                    break;
                case 2103:
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    // The spinner appears only when neither it nor the reconnect layout is already
                    // showing, so a loading event never covers the reconnect layout.
                    if (loadingBar.getVisibility() == GONE && loadingLayout.getVisibility() == GONE) {
                        loadingBar.setVisibility(VISIBLE);
                    }
                    break;
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    // On a disconnect while the device still has a network, the reconnect layout
                    // shows; offline, the spinner shows and a network event later resumes play.
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        loadingBar.setVisibility(GONE);
                        loadingLayout.setVisibility(VISIBLE);
                    } else {
                        loadingBar.setVisibility(VISIBLE);
                        loadingLayout.setVisibility(GONE);
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // End of a live stream only shows the SDK's message; the window stays open.
                    Toast.makeText(getContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    private PlayerManager.VodPlayerListener vodListener = new PlayerManager.VodPlayerListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                TXCLog.d("VideoPlayerView", "TXVodPlayer onPlayEvent event: " + event + ", " + bundle.getString("EVT_MSG"));
            }
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // Finished on-demand playback removes every small window, which detaches this
                    // view and so triggers the study-log report for type 1.
                    SmallWindowController.removeSmallWindowAll(getContext());
                    break;
                case TXLiveConstants.PLAY_EVT_VOD_LOADING_END: // loading ends
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    loadingBar.setVisibility(GONE);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    loadingBar.setVisibility(VISIBLE);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                    // Milliseconds become whole seconds by truncation; e.g. 65999 ms gives 65.
                    playTime = progress / 1000;
                    break;
                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                    if (loadingBar.getVisibility() == VISIBLE) {
                        loadingBar.setVisibility(GONE);
                    }
                    break;
            }
            // Any negative event code, checked after the switch whatever case matched, stops the
            // on-demand player and shows the SDK's message.
            if (event < 0) {
                PlayerManager.getInstance().getVodPlayer().stopPlay(true);
                Toast.makeText(getContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };
}
