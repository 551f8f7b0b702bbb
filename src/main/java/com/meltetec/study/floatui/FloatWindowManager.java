package com.meltetec.study.floatui;

import android.graphics.Point;

/**
 * What the app's floating windows share: where a new floating window starts (MainActivity sets it
 * above the bottom bar), its margins and animation, whether a video plays in one, and the state of
 * the course and live players that put their video into a floating window.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;

    /** A window's start position and size, in pixels. */
    public static class WindowPosition {
        public int startX;
        public int startY;
        public int width;
        public int height;
    }

    /** Animate the window when the app comes back to the foreground. */
    public boolean frontDeskAnim;
    public WindowPosition windowPosition;
    public int leftMargin;
    /** Keep the window off the right edge of the screen. */
    public boolean rightScreenMargin;
    public int animationTime;
    /** A video plays in a floating window. */
    public boolean videoPlaying;
    /** Where a dragged player window is now; null until a player window records one. */
    public Point position;
    /** The course player's window mode and the model it played last. */
    public int windowMode;
    public Object lastPlayModel;
    /** The course player has played once. */
    public boolean hasPlay;
    /** The domain of the live time-shift (playback) addresses. */
    public String timeShiftDomain;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }
}
