/*
 * Builds one tab title for a pager indicator from an inflated layout holding a text view and a red
 * dot. The indicator drives it: onEnter and onLeave blend the text colour between normalColor and
 * selectedColor by scroll fraction, while onSelected and onDeselected switch between bold and
 * default typeface. Both colours default to 0 until their setters are called, so callers should
 * set them before the pager scrolls.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.study.R;

import com.lorsavan.support.util.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class CourseDetailsTitleView extends CommonPagerTitleView {
    private TextView titleView;
    private ImageView redDotView;
    protected int selectedColor;
    protected int normalColor;
    private int textSizeSp;

    public CourseDetailsTitleView(Context context) {
        super(context);
        // Inflated without a parent and then handed to setContentView, so the base class becomes
        // the host of this content view.
        View inflate = LayoutInflater.from(context)
            .inflate(R.layout.view_title_view, null);
        setContentView(inflate);
        titleView = inflate.findViewById(R.id.title_view);
        redDotView = inflate.findViewById(R.id.red_dot_view);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        titleView.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Fraction 0 gives normalColor and 1 gives selectedColor; at 0.5 the text is halfway
        // between the two.
        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
        titleView.setTextColor(color);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Runs the blend in reverse: leavePercent 0 keeps selectedColor, and 1 reaches
        // normalColor.
        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
        titleView.setTextColor(color);
    }

    public int getNormalColor() {
        return normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextSize(int size) {
        // The int cast drops any fraction left by the two conversions before the value reaches
        // TextView.setTextSize, which reads a bare number as sp.
        textSizeSp = (int) DensityUtils.px2sp(getContext(), DensityUtils.dip2px(getContext(), size));
        titleView.setTextSize(textSizeSp);
    }

    public void setRedDotVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the title does not
        // shift when the dot toggles.
        redDotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
