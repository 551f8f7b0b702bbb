package com.meltetec.liteav.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The box shown in the middle of the video while seeking by a drag: the time reached and a bar.
 * show() makes it visible; it hides itself a second after the last call.
 */
public class TCVideoProgressLayout extends LinearLayout {

    private final TextView timeText;
    private final ProgressBar progressBar;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public TCVideoProgressLayout(Context context) {
        this(context, null);
    }

    public TCVideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
        setPadding(pad, pad, pad, pad);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(timeText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams((int) (context.getResources().getDisplayMetrics().density * 120),
                LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTimeSpannable(CharSequence text) {
        timeText.setText(text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1000);
    }
}
