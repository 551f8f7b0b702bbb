/*
 * Draws a thin track with a filled part and slides a child frame, the bubble, along it, so that
 * the bubble's left edge goes from 0 to the bar width minus the bubble width as progress goes from
 * 0 to max. Touches and setProgress both go through setProgressInternal, which clamps and stores
 * progress, moves the bubble with placeBubble, redraws and tells the listener. onDraw reads the
 * bubble's translation back, so the filled part ends at the bubble's centre. progressAt is the
 * inverse of placeBubble and turns a touch x into progress.
 */
package com.lorsavan.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A seek bar with float max and progress whose thumb is a bubble (a view given with
 * addBubbleFL, e.g. a TextView showing the time) that moves along the track. Dragging
 * anywhere on the bar moves the progress.
 */
public class BubbleSeekBar extends FrameLayout {

    /**
     * fromUser is true for every touch step, including the last one on up or cancel;
     * onStartTrackingTouch and onStopTrackingTouch bracket a drag.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar);

        void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The thumb's layout position stays at the left; only its translationX places it on the track.
     */
    private final FrameLayout bubble;
    /**
     * Never negative after setMax; at 0, fraction() returns 0 and progressAt returns 0, so the
     * bubble stays at the left.
     */
    private float max = 100f;
    private float progress;
    /**
     * True from ACTION_DOWN until up or cancel.
     */
    private boolean touchDrag;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default, so without this the track would not be painted.
        setWillNotDraw(false);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.WHITE);
        bubble = new FrameLayout(context);
        // The bubble is fixed at 110 by 18 dp, and its width is the part of the bar that its left
        // edge cannot reach.
        LayoutParams lp = new LayoutParams((int) dp(110), (int) dp(18));
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(bubble, lp);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Puts the view into the thumb bubble. */
    public void addBubbleFL(View view) {
        // The bubble holds one view at a time, so any earlier one is dropped.
        bubble.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        bubble.addView(view, lp);
        placeBubble();
    }

    /** Sets the text of the bubble's text view. */
    public void updateThumbText(String text) {
        // Only TextViews that are direct children of the bubble get the text.
        for (int i = 0; i < bubble.getChildCount(); i++) {
            View child = bubble.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(text);
            }
        }
    }

    /** True while the user is dragging the bar. */
    public boolean getTouchDrag() {
        return touchDrag;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Non-positive values become 0, and progress is clamped down to the new max without
        // calling the listener.
        this.max = max <= 0 ? 0 : max;
        if (progress > this.max) progress = this.max;
        placeBubble();
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private void setProgressInternal(float value, boolean fromUser) {
        // With max 100, a value of 130 becomes 100 and -5 becomes 0.
        float p = Math.max(0, Math.min(value, max));
        boolean changed = p != progress;
        progress = p;
        placeBubble();
        invalidate();
        // Touch steps notify even when progress is unchanged, so a drag past the end keeps
        // reporting max; calls from code notify only on a change.
        if (listener != null && (changed || fromUser)) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float fraction() {
        return max <= 0 ? 0 : progress / max;
    }

    private void placeBubble() {
        // Example: a 400 px bar and a 110 px bubble give travel 290, so progress 25 of 100 shifts
        // the bubble by 72.5 px. Before layout both widths are 0, the bubble stays at 0, and
        // onLayout places it again.
        int travel = getWidth() - bubble.getWidth();
        bubble.setTranslationX(travel > 0 ? travel * fraction() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Widths are known only after layout, so the bubble's position is recomputed here.
        placeBubble();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = dp(2);
        float cy = getHeight() / 2f;
        rect.set(0, cy - h / 2, getWidth(), cy + h / 2);
        canvas.drawRoundRect(rect, h, h, trackPaint);
        // The filled part ends at the bubble's centre, taken from its translation, so it always
        // matches placeBubble.
        rect.set(0, cy - h / 2, bubble.getTranslationX() + bubble.getWidth() / 2f, cy + h / 2);
        canvas.drawRoundRect(rect, h, h, progressPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every touch means views inside the bubble never get one, and the whole bar acts
        // as a single seek target.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDrag = true;
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgressInternal(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied as a last user change before touchDrag clears
                // and the stop is reported.
                setProgressInternal(progressAt(event.getX()), true);
                touchDrag = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float progressAt(float x) {
        float travel = getWidth() - bubble.getWidth();
        // If the bubble is at least as wide as the bar, there is no travel, so the current
        // progress is kept.
        if (travel <= 0) return progress;
        // The touch x is treated as the bubble's centre. Example: travel 290 and a 110 px bubble
        // at x 200 give (200 - 55) / 290 = 0.5, which is 50 of max 100. Points past either end
        // clamp to 0 or 1.
        float f = (x - bubble.getWidth() / 2f) / travel;
        return Math.max(0, Math.min(1, f)) * max;
    }
}
