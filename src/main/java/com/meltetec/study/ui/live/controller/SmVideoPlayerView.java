/*
 * Plays course videos in the page, full screen or a floating window, all on one shared vod player
 * from PlayerManager. playWithModel binds this view and vodListener to that player and starts the
 * source. The listener's events then drive playState, the controls and the chapter events posted
 * to EventBus. The buttons in VideoControllerWindow reach back through Actions to pause, resume,
 * seek, switch mode or ask for the next chapter. requestPlayMode changes the layout height and the
 * activity's orientation and tells the page through PlayerViewCallback. For mode 3 it hands the
 * model's ids and the current second to a FloatPlayerWindow.
 */
package com.meltetec.study.ui.live.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorsavan.support.util.DensityUtils;
import com.meltetec.study.R;
import com.meltetec.study.entity.course.CourseOneItem;
import com.meltetec.study.entity.course.CourseTwoItem;
import com.meltetec.study.entity.msgevent.CourseObjectEvent;
import com.meltetec.study.util.permission.RomPermissionUtils;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The course video player: the shared vod player (PlayerManager) drawn in a TXCloudVideoView
 * with VideoControllerWindow over it. Play modes: 1 in the page, 2 full screen, 3 in the floating
 * window. Chapter events (CourseObjectEvent 272..275) go out on EventBus to the course directory.
 */
public class SmVideoPlayerView extends FrameLayout {

    /** The page hears of mode changes that it must follow. */
    public interface PlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onStartFloatWindowPlay();
    }

    public static final int MODE_WINDOW = 1;
    public static final int MODE_FULL_SCREEN = 2;
    public static final int MODE_FLOAT = 3;

    /** Play states: nothing yet, playing, paused, loading, ended, failed. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_END = 4;
    public static final int STATE_ERROR = 5;

    private final TXCloudVideoView videoView;
    private final VideoControllerWindow controller;
    private PlayerViewCallback callback;
    private LivePlayParams playModel;
    private CourseTwoItem playCourse;
    /**
     * Starts in mode 1; requestPlayMode returns at once when asked for the mode already in force.
     */
    private int playMode = MODE_WINDOW;
    private int playState = STATE_IDLE;
    /**
     * Uses the codes 1 landscape, 2 portrait, 3 reverse landscape, starting in portrait.
     */
    private int screenOrientation = 2;
    /** The height the page gave the player, kept while it fills the screen. */
    private int windowHeight;
    /**
     * Counts whole seconds; it is set by progress events and seeks, and zeroed by playWithModel.
     */
    private int currentPlayTime;
    /**
     * Makes sure the start event is posted once for each playWithModel, not on every
     * PLAY_EVT_PLAY_BEGIN.
     */
    private boolean startReported;

    public SmVideoPlayerView(Context context) {
        this(context, null);
    }

    public SmVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new VideoControllerWindow(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setActions(new VideoControllerWindow.Actions() {
            @Override
            public void onTogglePlay() {
                // After an end, including a trial stopped at endTime, play starts the same model
                // again from second 0, because playWithModel resets the time. onResume only acts
                // on a paused video, so end, error and idle do nothing here.
                if (isPlaying()) onPause();
                else if (playState == STATE_END && playModel != null) playWithModel(playModel);
                else onResume();
            }

            @Override
            public void onSeek(int seconds) {
                TXVodPlayer player = PlayerManager.getInstance().getVodPlayer();
                if (player != null) {
                    player.seek(seconds);
                    // Records the target at once so checkTrialEnd can stop a seek past a trial's
                    // end without waiting for a progress event.
                    currentPlayTime = seconds;
                    checkTrialEnd();
                }
            }

            @Override
            public void onToggleFullScreen() {
                requestPlayMode(playMode == MODE_FULL_SCREEN ? MODE_WINDOW : MODE_FULL_SCREEN);
            }

            @Override
            public void onNext() {
                if (playCourse != null) {
                    EventBus.getDefault().post(new CourseObjectEvent(CourseObjectEvent.Course_Chapter_Play_Next, playCourse));
                }
            }
        });
        // Picking a chapter in the side list posts a switch event for the directory to act on;
        // this view does not start the chapter itself.
        controller.chapterView.setCallback(item -> EventBus.getDefault()
                .post(new CourseObjectEvent(CourseObjectEvent.Course_Chapter_Play_Switch, item)));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setControllerHeaderListener(VideoControllerWindow.ControllerHeaderListener listener) {
        controller.setControllerHeaderListener(listener);
    }

    public void setControllerFullMoreClickListener(View.OnClickListener listener) {
        controller.moreButton.setOnClickListener(listener);
    }

    /** The chapter now played; chapter events carry it. */
    public void setPlayCourse(CourseTwoItem course) {
        playCourse = course;
    }

    public void setChapterList(List<CourseOneItem> chapters) {
        controller.chapterView.setChapterList(chapters);
    }

    /** Redraws the chapter list after its last-played marks changed. */
    public void updateChapter() {
        controller.chapterView.updateChapter();
    }

    /** Hides the picture and controls (e.g. behind the purchase tip) or shows them again. */
    public void setVideoWidgetVisible(boolean visible) {
        videoView.setVisibility(visible ? VISIBLE : GONE);
        controller.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The short notice that the video now plays over mobile data. */
    public void cellularTipsAnim() {
        controller.showTips(getResources().getString(R.string.video_cellular_playing));
    }

    /**
     * Starts the model on the shared vod player: by address when playByUrl, else by file id and
     * signature.
     */
    public void playWithModel(LivePlayParams model) {
        // Resets the per-video state so the new video reports its start again and its time counts
        // from zero.
        playModel = model;
        currentPlayTime = 0;
        startReported = false;
        controller.titleText.setText(model.title);
        controller.setProgress(0, 0);
        PlayerManager manager = PlayerManager.getInstance();
        // Binds this view and its listener to the shared player before the start, so the first
        // events come here.
        manager.setVodPlayerView(videoView);
        manager.setVodPlayListener(vodListener);
        TXVodPlayer player = manager.getVodPlayer();
        player.setAutoPlay(true);
        // Stays loading until PLAY_EVT_PLAY_BEGIN arrives in vodListener.
        playState = STATE_LOADING;
        // Picks the source in this order: the address when playByUrl is set, then the file id and
        // signature with appId, then url if it is not empty.
        if (model.playByUrl) {
            player.startVodPlay(model.playUrl);
        } else if (model.playInfo != null) {
            player.startVodPlay(new TXPlayInfoParams(model.appId, model.playInfo.fileId, model.playInfo.sign));
        } else if (!TextUtils.isEmpty(model.url)) {
            player.startVodPlay(model.url);
        }
        controller.setPlaying(true);
    }

    public boolean isPlaying() {
        TXVodPlayer player = PlayerManager.getInstance().getVodPlayer();
        // Returns false while no model was given, even if the shared player is playing something.
        return playModel != null && player != null && player.isPlaying();
    }

    public int getPlayState() {
        return playState;
    }

    /** Seconds played of the current video. */
    public int getCurrentPlayTime() {
        return currentPlayTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getCurrentPlayMode() {
        return playMode;
    }

    public boolean isFullScreenPlay() {
        return playMode == MODE_FULL_SCREEN;
    }

    public void onPause() {
        if (playModel == null) return;
        PlayerManager.getInstance().vodPause();
        // Only playing or loading become paused; end, error and idle stay as they are.
        if (playState == STATE_PLAYING || playState == STATE_LOADING) playState = STATE_PAUSE;
        controller.setPlaying(false);
    }

    public void onResume() {
        if (playModel == null || playState != STATE_PAUSE) return;
        PlayerManager.getInstance().vodResume();
        playState = STATE_PLAYING;
        controller.setPlaying(true);
    }

    public void stopPlay() {
        // Drops the listener before stopping, so later player events no longer change this view.
        PlayerManager.getInstance().removeVodPlayListener();
        PlayerManager.getInstance().stopPlay(true);
        playState = STATE_IDLE;
        controller.setPlaying(false);
    }

    /** The page is going away: stops playback unless the video moved to the floating window. */
    public void release() {
        // In mode 3 the floating window has taken over the video, so the player keeps going.
        if (playMode != MODE_FLOAT) {
            stopPlay();
        }
    }

    /** Records the orientation the screen is in: 1 landscape, 2 portrait, 3 reverse landscape. */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /** Turns the screen as the device turned: portrait leaves full screen, landscape enters it. */
    public void setScreenOrientationMode(int orientation) {
        screenOrientation = orientation;
        // Portrait (2) leaves full screen. Landscape (1) or reverse landscape (3) enters it.
        if (orientation == 2) {
            if (playMode == MODE_FULL_SCREEN) requestPlayMode(MODE_WINDOW);
        } else {
            Activity activity = getActivity();
            if (playMode != MODE_FULL_SCREEN) requestPlayMode(MODE_FULL_SCREEN);
            // requestPlayMode sets 1 and asks for plain landscape. These lines then bring back the
            // orientation the device reported, so 3 ends in reverse landscape.
            screenOrientation = orientation;
            if (activity != null) {
                activity.setRequestedOrientation(orientation == 3
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /** Switches to mode 1 (in the page), 2 (full screen) or 3 (floating window). */
    public void requestPlayMode(int mode) {
        if (mode == playMode) return;
        Activity activity = getActivity();
        switch (mode) {
            case MODE_FULL_SCREEN:
                // Saves the page's height only when coming from mode 1. A change from the float
                // mode keeps the height saved earlier, which mode 1 restores.
                if (playMode == MODE_WINDOW) windowHeight = getLayoutParams().height;
                getLayoutParams().height = LayoutParams.MATCH_PARENT;
                requestLayout();
                playMode = MODE_FULL_SCREEN;
                if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                screenOrientation = 1;
                controller.setFullScreen(true);
                if (callback != null) callback.onStartFullScreenPlay();
                break;
            case MODE_WINDOW:
                if (playMode == MODE_FULL_SCREEN) {
                    getLayoutParams().height = windowHeight;
                    requestLayout();
                }
                playMode = MODE_WINDOW;
                if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenOrientation = 2;
                controller.setFullScreen(false);
                if (callback != null) callback.onStopFullScreenPlay();
                break;
            case MODE_FLOAT:
                // Without a model, or when the overlay permission check fails, it returns with the
                // mode unchanged and no callback.
                if (playModel == null || !RomPermissionUtils.commonRomPermissionCheck(getContext())) return;
                playMode = MODE_FLOAT;
                // Removes this view's listener, so player events no longer update this view while
                // the floating window shows the video.
                PlayerManager.getInstance().removeVodPlayListener();
                // Uses the application context, because the floating window outlives this page.
                Context app = getContext().getApplicationContext();
                FloatPlayerWindow window = new FloatPlayerWindow(app);
                int width = DensityUtils.getFloatWindowWidth(app);
                int height = DensityUtils.getFloatWindowHeight(app);
                WindowManager.LayoutParams params = SmallWindowController.windowParams(width, height);
                // With START|TOP gravity this puts the window against the right edge, halfway
                // down. For example, a 1080 px screen and a 540 px window give x = 540.
                params.x = (int) DensityUtils.getWidthInPx(app) - width;
                params.y = (int) DensityUtils.getHeightInPx(app) / 2;
                window.setParams(params);
                window.setLiveId(playModel.classId);
                window.setCourseId(playModel.courseId);
                // Hands over the second reached, so the floating window can go on from there.
                window.setCurrent(currentPlayTime);
                SmallWindowController.showVideoWindow(app, window, params);
                window.play(false, 1);
                if (callback != null) callback.onStartFloatWindowPlay();
                break;
            default:
                break;
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until it finds the Activity. Returns
     * null if there is none.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A trial (endTime > 0) stops at endTime seconds and reports the end of play; the course
     * directory then shows the purchase prompt unless the course is open to the user.
     */
    private void checkTrialEnd() {
        // Only runs for trials, where endTime > 0. For example, endTime 300 and a progress event
        // at 300 s pause the player, set the end state and post the end event. Seeking to 310 does
        // the same.
        if (playModel == null || playModel.endTime <= 0 || currentPlayTime < playModel.endTime) return;
        PlayerManager.getInstance().vodPause();
        playState = STATE_END;
        controller.setPlaying(false);
        if (playCourse != null) {
            EventBus.getDefault().post(new CourseObjectEvent(CourseObjectEvent.Course_Chapter_Play_End, playCourse));
        }
    }

    /**
     * Held as a field so the same listener can be given to PlayerManager again on each
     * playWithModel.
     */
    private final PlayerManager.VodPlayerListener vodListener = new PlayerManager.VodPlayerListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: // play begins
                    playState = STATE_PLAYING;
                    controller.setPlaying(true);
                    if (!startReported && playCourse != null) {
                        startReported = true;
                        EventBus.getDefault().post(new CourseObjectEvent(CourseObjectEvent.Course_Chapter_Play_Start, playCourse));
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: // progress
                    // The bundle gives milliseconds; integer division makes them whole seconds, so
                    // 65 400 ms shows as 65.
                    currentPlayTime = bundle.getInt("EVT_PLAY_PROGRESS_MS") / 1000;
                    controller.setProgress(currentPlayTime, bundle.getInt("EVT_PLAY_DURATION_MS") / 1000);
                    checkTrialEnd();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END: // play ends
                    playState = STATE_END;
                    controller.setPlaying(false);
                    if (playCourse != null) {
                        EventBus.getDefault().post(new CourseObjectEvent(CourseObjectEvent.Course_Chapter_Play_End, playCourse));
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING: // loading
                    playState = STATE_LOADING;
                    break;
                case TXLiveConstants.PLAY_EVT_VOD_LOADING_END: // loading ends
                    if (playState == STATE_LOADING) playState = STATE_PLAYING;
                    break;
                default:
                    // Any other negative event counts as an error and shows the player's message;
                    // positive events not listed are ignored.
                    if (event < 0) {
                        playState = STATE_ERROR;
                        controller.setPlaying(false);
                        Toast.makeText(getContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        }
    };
}
