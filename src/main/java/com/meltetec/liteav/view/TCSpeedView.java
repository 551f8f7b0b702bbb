package com.meltetec.liteav.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label over the video while it plays faster (a long press): "2x".
 */
public class TCSpeedView extends AppCompatTextView {

    public TCSpeedView(Context context) {
        this(context, null);
    }

    public TCSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("2x");
        setVisibility(GONE);
    }
}
