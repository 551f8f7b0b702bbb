/*
 * A seek bar drawn by hand: onDraw paints a translucent track, the played part in white up to the
 * progress point, and a round thumb there. Touches map the x coordinate to a value through
 * progressAt, and every change goes through setProgress, which clamps to [0, max], skips unchanged
 * values and tells the listener whether the change came from the user. A down starts tracking, and
 * an up or cancel stops it, with the listener told at each end.
 */
package com.meltetec.liteav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's seek bar: a track with the played part and a round thumb. Dragging along it moves
 * the progress between 0 and max and tells the listener, as a SeekBar does.
 */
public class TCPointSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * setMax keeps max at 0 or above, and progress always stays within [0, max].
     */
    private int max = 100;
    private int progress;
    private OnSeekBarChangeListener listener;

    public TCPointSeekBar(Context context) {
        this(context, null);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Lowering max below progress pulls progress down by a direct write, so the listener is
        // not called for that change.
        this.max = Math.max(0, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamped first, then compared, so the listener fires only on real changes; e.g. with max
        // 100, a value of 130 becomes 100, and nothing happens if progress is already 100.
        int clamped = Math.max(0, Math.min(max, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20 dp of height unless the parent's spec constrains it; the width takes what is
        // offered.
        int height = resolveSize((int) (density * 20), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float thumbRadius() {
        return density * 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        // The track is inset by the thumb radius at both ends, so the whole thumb stays inside the
        // view at 0 and at max.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getHeight() / 2f;
        float half = density;
        canvas.drawRect(left, centerY - half, right, centerY + half, trackPaint);
        // The max == 0 guard avoids dividing by zero. Example: left 20, right 220, progress 25 of
        // 100 gives 20 + 200 * 25 / 100 = 70.
        float x = max == 0 ? left : left + (right - left) * progress / max;
        canvas.drawRect(left, centerY - half, x, centerY + half, progressPaint);
        canvas.drawCircle(x, centerY, radius, progressPaint);
    }

    /**
     * Inverse of the drawing map. Touches past either end give values below 0 or above max, which
     * setProgress then clamps; with no usable track width, the current progress is returned.
     * Example: left 20, right 220, x 120, max 100 gives round(100 / 200 * 100) = 50.
     */
    private int progressAt(float x) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        if (right <= left) {
            return progress;
        }
        return Math.round((x - left) / (right - left) * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it consumes no touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent containers, such as scrolling ones, from taking over the gesture in
                // mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before onStopTrackingTouch, so the listener
                // already sees the last value.
                setProgress(progressAt(event.getX()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
