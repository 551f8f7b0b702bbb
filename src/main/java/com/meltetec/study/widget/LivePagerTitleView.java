/*
 * A centred single-line text view with 10dp padding at each side. The setters only store colours
 * and sizes, and onSelected and onDeselected apply them, so a change shows at the next selection
 * change. onLeave and onEnter leave the text as it is, so the style switches at once rather than
 * blending during a swipe.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title for a MagicIndicator navigator: the selected tab takes selectedColor and
 * selectTextSize (sp) in bold, the others normalColor and normalTextSize. A size of 0 keeps the
 * text size as it is.
 */
public class LivePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    /**
     * Sizes are in sp; the default 0 leaves the text size alone in onSelected and onDeselected.
     */
    private int normalTextSize;
    private int selectTextSize;

    public LivePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        setPadding(padding, 0, padding, 0);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public int getSelectTextSize() {
        return selectTextSize;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Example: selectTextSize 18 and normalTextSize 15 put 18sp bold on the chosen tab and
        // 15sp regular on the others.
        if (selectTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        // The typeface goes back to regular on every deselect, whatever the sizes.
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
