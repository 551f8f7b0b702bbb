/*
 * Shows a loading layout with a tip line whose text callers can change.
 */
package com.meltetec.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltetec.study.R;

public class LoadingView extends FrameLayout {
    TextView tipView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates ll_loading into this frame and keeps the tip TextView found in it for
        // setLoadingTip.
        tipView = (TextView) LayoutInflater.from(context).inflate(R.layout.ll_loading, this).findViewById(R.id.tv_loading_tip);
    }

    public void setLoadingTip(String text) {
        tipView.setText(text);
    }
}
