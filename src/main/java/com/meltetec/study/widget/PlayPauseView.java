/*
 * Draws from three fields: playing picks two bars or a triangle, and loading adds an arc whose
 * start angle turns on each frame. All sizes come from the shorter side of the view, so the button
 * stays in proportion. play, pause and setLoading set their flag and invalidate. The arc keeps
 * moving only because onDraw asks for another frame while loading stays true.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio player's round play/pause button. It shows a pause sign while playing, a play
 * triangle otherwise, and a turning arc while loading.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private boolean loading;
    private float loadingAngle;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float size = Math.min(w, h);
        float cx = w / 2f, cy = h / 2f;
        // The paint is shared, and the loading arc leaves it in stroke style, so fill is set again
        // on each draw.
        paint.setStyle(Paint.Style.FILL);
        if (playing) {
            // For a side of 80 px: the bars are 10 by 32 px with an 8 px gap between them,
            // spanning cx - 14 to cx + 14.
            float barW = size / 8f, barH = size / 2.5f, gap = size / 10f;
            canvas.drawRect(cx - gap / 2 - barW, cy - barH / 2, cx - gap / 2, cy + barH / 2, paint);
            canvas.drawRect(cx + gap / 2, cy - barH / 2, cx + gap / 2 + barW, cy + barH / 2, paint);
        } else {
            float r = size / 5f;
            path.reset();
            path.moveTo(cx - r * 0.6f, cy - r);
            path.lineTo(cx + r, cy);
            path.lineTo(cx - r * 0.6f, cy + r);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (loading) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 20f);
            // The radius is pulled in by the stroke width, so the stroke, half of which lies
            // outside the radius, stays inside the view: for 80 px, r is 36 and the stroke is 4.
            float r = size / 2f - size / 20f;
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, loadingAngle, 90f, false, paint);
            loadingAngle = (loadingAngle + 10f) % 360f;
            // Each frame moves the arc 10 degrees; setLoading(false) stops it because the next
            // onDraw posts nothing.
            postInvalidateDelayed(16);
        }
    }
}
