/*
 * Inflates the banner_pager layout and collects its icon image, tab indicator and ViewPager2 into
 * one holder whose fields are fixed at construction. Both inflate overloads build the view tree
 * and hand it to bind, which can also be called directly on a tree inflated elsewhere. Only bind
 * looks up children and checks that each one exists. The root must be a LinearLayout, since bind
 * casts it without a type check.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class BannerPagerBinding implements ViewBinding {

    private final LinearLayout rootLayout;


    public final ImageView iconImage;


    public final MagicIndicator indicatorView;


    public final ViewPager2 pagerView;

    private BannerPagerBinding(LinearLayout rootLayout, ImageView iconImage,
                               MagicIndicator indicatorView, ViewPager2 pagerView) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.indicatorView = indicatorView;
        this.pagerView = pagerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root's own layout_ attributes have no container to build params from,
     * and the view is left unattached.
     */
    public static BannerPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BannerPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout params for the root. The
        // explicit addView below does the attaching, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before every lookup, so when a lookup returns null and control breaks out of the
     * labelled block, id still names the missing view. For example, a layout without
     * indicator_view leaves id equal to R.id.indicator_view, and pager_view is never searched.
     */
    public static BannerPagerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.banner_icon;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            MagicIndicator indicatorView = rootView.findViewById(id);
            if (indicatorView == null) {
                break missingId;
            }

            id = R.id.pager_view;
            ViewPager2 pagerView = rootView.findViewById(id);
            if (pagerView == null) {
                break missingId;
            }

            return new BannerPagerBinding((LinearLayout) rootView, iconImage, indicatorView,
                    pagerView);
        }
        // getResourceName renders the numeric id in package:type/entry form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
