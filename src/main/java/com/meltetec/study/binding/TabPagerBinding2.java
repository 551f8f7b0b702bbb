/*
 * Binds fragment_tab_pager2: several ImageViews, a nested ConstraintLayout, a BadgeView, a
 * MagicIndicator and a ViewPager under a ConstraintLayout root. inflate creates the tree and
 * passes its root to bind, which resolves eight IDs in a fixed order. bind returns an instance
 * only when all eight are present and otherwise throws naming the first absent ID. The binding
 * holds the indicator and the pager side by side but does not connect them.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorsavan.support.widget.BadgeView;
import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView leftImage;

    public final ConstraintLayout leftLayout;

    public final ImageView rightImage;

    public final BadgeView rightMsgFlag;

    public final ImageView rightMsgImg;

    public final ImageView rightSearchImg;

    /**
     * Nothing here attaches a navigator or a pager to this indicator; callers must do that.
     */
    public final MagicIndicator tabTitle;

    /**
     * No adapter is set on the pager by this class.
     */
    public final ViewPager viewPager;

    /**
     * Arguments map to fields in the same order, and the three ImageView parameters in a row mean
     * a swap would still compile.
     */
    private TabPagerBinding2(ConstraintLayout rootView, ImageView leftImage,
            ConstraintLayout leftLayout, ImageView rightImage, BadgeView rightMsgFlag,
            ImageView rightMsgImg, ImageView rightSearchImg, MagicIndicator tabTitle,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.leftLayout = leftLayout;
        this.rightImage = rightImage;
        this.rightMsgFlag = rightMsgFlag;
        this.rightMsgImg = rightMsgImg;
        this.rightSearchImg = rightSearchImg;
        this.tabTitle = tabTitle;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TabPagerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_tab_pager2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding2 bind(View rootView) {
        // id always holds the ID under lookup, so the thrown message names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.leftImage;
            ImageView leftImage = rootView.findViewById(id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.leftLayout;
            ConstraintLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.rightImage;
            ImageView rightImage = rootView.findViewById(id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.rightMsgFlag;
            // The assignment casts to BadgeView, so if this ID resolves to a view of another type
            // it throws ClassCastException instead of reaching the missing-ID path.
            BadgeView rightMsgFlag = rootView.findViewById(id);
            if (rightMsgFlag == null) {
                break missingId;
            }

            id = R.id.rightMsgImg;
            ImageView rightMsgImg = rootView.findViewById(id);
            if (rightMsgImg == null) {
                break missingId;
            }

            id = R.id.rightSearchImg;
            ImageView rightSearchImg = rootView.findViewById(id);
            if (rightSearchImg == null) {
                break missingId;
            }

            id = R.id.tabTitle;
            // MagicIndicator and ViewPager are checked last, so a missing tab strip is reported
            // only after all six image and layout IDs have been found.
            MagicIndicator tabTitle = rootView.findViewById(id);
            if (tabTitle == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new TabPagerBinding2((ConstraintLayout) rootView, leftImage, leftLayout,
                    rightImage, rightMsgFlag, rightMsgImg, rightSearchImg, tabTitle, viewPager);
        }
        // Only the first missing ID is reported; no later lookups run once one fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
