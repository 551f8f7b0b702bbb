/*
 * A Drawable that strokes a circle inscribed in its bounds, with an arc over it whose sweep
 * follows an integer percentage. onBoundsChange computes the shared ringRect, which draw reads
 * along with process. setProcess clamps its input and redraws only when the value changes. Alpha
 * and colour filter are applied to both paints alike.
 */
package com.meltetec.study.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring drawn around the floating player's cover: a full ring in one colour and, over it, an
 * arc in the progress colour that covers the played share (0 to 100) from the top, clockwise.
 */
public class RingProgressDrawable extends Drawable {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float strokeWidth;
    /**
     * Stays within 0..100 because setProcess clamps it. It starts at 0, so only the ring is drawn.
     */
    private int process;

    public RingProgressDrawable(int strokeWidth, int color, int progressColor) {
        this.strokeWidth = strokeWidth;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps apply only to the progress arc, so its ends are rounded.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    /** Sets the played share in percent; values outside 0..100 are clamped. */
    public void setProcess(int process) {
        int value = Math.max(0, Math.min(100, process));
        // The redraw is skipped when the clamped value is unchanged, for example setProcess(150)
        // while already at 100.
        if (value != this.process) {
            this.process = value;
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the path, so the rect is inset by half the stroke. Otherwise
        // the outer half of the ring would fall outside the bounds.
        float half = strokeWidth / 2f;
        // With bounds 0,0,100,80 and stroke 10: size is 80, left 10, top 0, and the rect is
        // (15,5,85,75).
        float size = Math.min(bounds.width(), bounds.height());
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        ringRect.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(ringRect, ringPaint);
        if (process > 0) {
            // The arc starts at -90 degrees (the top) and a positive sweep runs clockwise, so 25
            // gives 90 degrees. Passing false for useCenter draws an arc, not a wedge.
            canvas.drawArc(ringRect, -90f, 360f * process / 100f, false, progressPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the stroke is anti-aliased and everything outside the
        // ring stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
