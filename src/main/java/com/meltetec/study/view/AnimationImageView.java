/*
 * Stacks two children in a FrameLayout: a ring with a red oval stroke at full size, hidden until
 * it pulses, and the picture on top of it, inset by 4dp. setEnablePlay starts or stops one
 * AnimatorSet that grows the ring while fading it out, over and over. enablePlay is kept apart
 * from the animator, so a view that is detached and attached again picks the pulse back up.
 */
package com.meltetec.study.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round picture (a teacher's avatar) with a ring that pulses out of it while play is enabled,
 * the sign that the teacher is live.
 */
public class AnimationImageView extends FrameLayout {
    private final View ring;
    private final ImageView imageView;
    /**
     * Null whenever no pulse runs; onAttachedToWindow reads that.
     */
    private AnimatorSet pulse;
    private boolean enablePlay;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ring = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFFFF4D4F);
        ring.setBackground(circle);
        ring.setAlpha(0f);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int inset = (int) (4 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(inset, inset, inset, inset);
        addView(imageView, params);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        if (enablePlay) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    private void startPulse() {
        // Cancelling first keeps a second setEnablePlay(true) from leaving two sets running.
        stopPulse();
        // The ring starts inside the picture, under it, and grows past it as it fades: on a 60dp
        // view the picture is 52dp wide and the ring goes from 48dp to 66dp.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ring, View.SCALE_X, 0.8f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ring, View.SCALE_Y, 0.8f, 1.1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ring, View.ALPHA, 1f, 0f);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, alpha}) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulse = new AnimatorSet();
        pulse.setDuration(1000);
        pulse.playTogether(scaleX, scaleY, alpha);
        pulse.start();
    }

    private void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // A cancelled fade stops at whatever alpha it had reached, so the ring is hidden by hand.
        ring.setAlpha(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pulse check keeps an attach from starting a second set.
        if (enablePlay && pulse == null) {
            startPulse();
        }
    }
}
