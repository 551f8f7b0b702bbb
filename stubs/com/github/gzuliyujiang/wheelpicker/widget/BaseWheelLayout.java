// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout): not served by the registry.
// A row of wheels side by side.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public abstract class BaseWheelLayout extends LinearLayout {

    public BaseWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER);
    }

    /** The library styles its wheels from this style; these wheels keep the platform's look. */
    public void setStyle(int style) {
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }
}
