/*
 * Turns one drag on the player into a seek, a brightness change or a volume change. reset stores
 * the width, the start progress, the stream volume and the window brightness. Each check call then
 * measures the move from the down event against those start values, not against the last move. The
 * first check decides the kind of drag. Volume goes straight to the music stream and brightness to
 * the activity window, and each new value is passed to the listener.
 */
package com.meltetec.study.ui.shortvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Reads a drag on the full-screen player: sideways seeks, up and down on the left half sets the
 * window's brightness and on the right half the media volume. The first move of a drag picks
 * which of the three it is; reset() starts the next drag.
 */
public class VideoGestureHelper {

    public interface VideoGestureListener {
        /** The new brightness, 0 to 1. */
        void onBrightnessGesture(float value);

        /** The new volume, 0 to 100. */
        void onVolumeGesture(float value);

        /** The progress the drag has come to, in the seek bar's units (0 to 100). */
        void onSeekGesture(int position);
    }

    private static final int NONE = 0;
    private static final int BRIGHTNESS = 1;
    private static final int VOLUME = 2;
    private static final int VIDEO_PROGRESS = 3;

    private final Context context;
    private final AudioManager audioManager;
    private VideoGestureListener listener;
    /**
     * Stays NONE until the first check of a drag fixes it, and reset clears it again.
     */
    private int scrollMode = NONE;
    private int width;
    private int downProgress;
    private int videoProgress;
    private float downBrightness;
    private int downVolume;

    public VideoGestureHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    /** Starts a drag over a view this wide, from this progress. */
    public void reset(int width, int progress) {
        this.width = width;
        this.downProgress = progress;
        this.videoProgress = progress;
        this.scrollMode = NONE;
        // Reads the start volume once per drag, because each move is measured from the down point.
        this.downVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Window window = window();
        float brightness = window == null ? -1f : window.getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting, so the drag
        // starts from 0.5.
        this.downBrightness = brightness < 0 ? 0.5f : brightness;
    }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (downEvent == null || moveEvent == null) {
            return;
        }
        if (scrollMode == NONE) {
            // When the sideways move is at least as large as the vertical one, the drag seeks.
            // Otherwise the half of the width where it began chooses brightness (left) or volume
            // (right).
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                scrollMode = VIDEO_PROGRESS;
            } else {
                scrollMode = downEvent.getX() < width / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        // Positive when the finger has moved up, so an upward drag raises brightness and volume.
        float dy = downEvent.getY() - moveEvent.getY();
        switch (scrollMode) {
            case VIDEO_PROGRESS:
                if (width > 0) {
                    // For example, width 1000, progress 40 and a 250 px move right give 40 + 25 =
                    // 65. The result is clamped to 0–100.
                    videoProgress = Math.max(0, Math.min(100, downProgress + (int) ((moveEvent.getX() - downEvent.getX()) * 100 / width)));
                    if (listener != null) listener.onSeekGesture(videoProgress);
                }
                break;
            case BRIGHTNESS:
                if (height > 0) {
                    // For example, height 1000, start 0.5 and a 200 px move up give 0.7. The floor
                    // of 0.01 keeps the screen from going fully dark.
                    float brightness = Math.max(0.01f, Math.min(1f, downBrightness + dy / height));
                    Window window = window();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.screenBrightness = brightness;
                        window.setAttributes(params);
                    }
                    if (listener != null) listener.onBrightnessGesture(brightness);
                }
                break;
            case VOLUME:
                if (height > 0 && audioManager != null) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // For example, max 15, start 5 and a move up of half the height give 5 + 7 =
                    // 12, since 7.5 is cut to 7.
                    int volume = Math.max(0, Math.min(max, downVolume + (int) (dy / height * max)));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    // Reported as a percent of the stream's maximum, with 0 when the maximum is 0
                    // to avoid dividing by zero.
                    if (listener != null) listener.onVolumeGesture(max == 0 ? 0 : volume * 100f / max);
                }
                break;
            default:
                break;
        }
    }

    /** Whether the drag going on is a seek. */
    public boolean isVideoProgressModel() {
        return scrollMode == VIDEO_PROGRESS;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    private Window window() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
