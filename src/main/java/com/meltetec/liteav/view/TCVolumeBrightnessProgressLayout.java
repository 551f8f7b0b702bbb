package com.meltetec.liteav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The box shown while the volume or brightness is changed by a drag: an icon and a bar from 0 to
 * 100. At 0 it shows the "min" icon (muted, dark), else the "max" one. It hides itself a second
 * after the last show().
 */
public class TCVolumeBrightnessProgressLayout extends LinearLayout {

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private int maxImage;
    private int minImage;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public TCVolumeBrightnessProgressLayout(Context context) {
        this(context, null);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams((int) (density * 32), (int) (density * 32)));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams((int) (density * 100), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMaxImageResource(int resId) {
        maxImage = resId;
    }

    public void setMinImageResource(int resId) {
        minImage = resId;
    }

    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        int image = value == 0 ? minImage : maxImage;
        if (image != 0) {
            iconView.setImageResource(image);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1000);
    }
}
