// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout): not served by the registry.
// One wheel over the numbers from min to max by step.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelLayout extends BaseWheelLayout {
    private final WheelView wheelView;

    public NumberWheelLayout(Context context) {
        super(context);
        wheelView = addWheel();
    }

    public void setRange(int min, int max, int step) {
        List<Integer> numbers = new ArrayList<>();
        for (int n = min; n <= max; n += step) {
            numbers.add(n);
        }
        wheelView.setData(numbers);
    }

    public void setDefaultValue(Object value) {
        wheelView.setDefaultValue(value);
    }

    public WheelView getWheelView() {
        return wheelView;
    }
}
