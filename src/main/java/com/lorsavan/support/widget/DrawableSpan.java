/*
 * Replaces the spanned characters with a drawable. The drawable's bounds set the span's advance
 * and can make the line taller, and the drawable is drawn centred on the text. getSize and draw
 * use the same centre, halfway between the font's ascent and descent from the baseline, so the
 * space the line reserves matches where the drawable lands.
 */
package com.lorsavan.support.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a drawable in place of the spanned text, centred on the text line.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        this.drawable = drawable;
        // Only empty bounds are replaced with the intrinsic size; bounds the caller set are kept.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.descent - font.ascent;
            // Example: ascent -30 and descent 10 give a height of 40 and a centre of -10. A 60 px
            // drawable then sets ascent to -40 and descent to 20, and a shorter one leaves the
            // font's height.
            int half = Math.max(bounds.height(), fontHeight) / 2;
            int center = font.ascent + fontHeight / 2;
            fm.ascent = fm.top = center - half;
            fm.descent = fm.bottom = center + half;
        }
        // The advance is bounds.right, so a left offset in the bounds adds to the width.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        int centerY = y + (font.descent + font.ascent) / 2;
        int transY = centerY - drawable.getBounds().height() / 2;
        // Saving and restoring keeps the translation from affecting text drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
