/*
 * Draws circleCount dots of radius 3dp, 8dp apart, as one row centred in the view. The setters and
 * onPageSelected store a value and invalidate, and onDraw reads them all anew.
 * notifyDataSetChanged only redraws, so the count must come through setCircleCount.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots for a pager: one per page, the current page's dot in the circle colour, the
 * others in the default colour.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int circleColor;
    private int circleDefaultColor;
    private int currentIndex;
    private final float radius;
    private final float spacing;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleDefaultColor(int color) {
        circleDefaultColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example at density 2 with 4 dots: radius 6 and spacing 16 give 4 × 12 + 3 × 16 = 96 px,
        // so in a 200 px view the first centre is at 52 + 6 = 58. The max keeps a count of 0 from
        // giving a negative width.
        float rowWidth = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // An index outside 0 to circleCount - 1 leaves every dot in the default colour.
            paint.setColor(i == currentIndex ? circleColor : circleDefaultColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
