/*
 * Binds the view_pager_indicator layout, whose root is a LinearLayout holding a ViewPager and a
 * MagicIndicator. Both inflate overloads go through bind, which finds pager, then indicator, and
 * throws naming the first one absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ViewPagerIndicatorBinding implements ViewBinding {
    private final LinearLayout root;

    public final MagicIndicator indicator;

    public final ViewPager pager;

    /**
     * pager comes before indicator here, matching the lookup order, while the fields list
     * indicator first.
     */
    private ViewPagerIndicatorBinding(LinearLayout root, ViewPager pager, MagicIndicator indicator) {
        this.root = root;
        this.indicator = indicator;
        this.pager = pager;
    }

    /**
     * Overrides with the narrower LinearLayout return type, so callers can use the root as a
     * LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ViewPagerIndicatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPagerIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build layout params; the manual addView attaches the root when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_pager_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPagerIndicatorBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            // Checked before the indicator, so with both absent, the message names pager.
            id = R.id.pager;
            ViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.indicator;
            MagicIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            // This root must be a LinearLayout; a ConstraintLayout or other type throws
            // ClassCastException here.
            return new ViewPagerIndicatorBinding((LinearLayout) rootView, pager, indicator);
        }
        // getResourceName expands the failing id into a readable name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
