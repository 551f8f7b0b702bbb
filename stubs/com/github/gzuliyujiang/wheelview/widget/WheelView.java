// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelview.widget.WheelView): not served by the registry. The platform's
// NumberPicker spinning over a list of items; an item shows its TextProvider text, or the formatter's, or itself.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> data = new ArrayList<>();
    private WheelFormatter formatter;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setData(null);
    }

    public void setWheelFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
    }

    private String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    /** Shows these items, the first selected. */
    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        String[] texts = new String[Math.max(1, data.size())];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            texts[i] = formatItem(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    /** Selects the item equal to value, or else the one showing the same text. */
    public void setDefaultValue(Object value) {
        setDefaultPosition(findPosition(value));
    }

    private int findPosition(Object value) {
        if (value == null) {
            return -1;
        }
        String text = formatItem(value);
        for (int i = 0; i < data.size(); i++) {
            if (value.equals(data.get(i))) {
                return i;
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (text.equals(formatItem(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentPosition() {
        return getValue();
    }

    /** The selected item, or null when the wheel is empty. */
    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(getValue());
    }
}
