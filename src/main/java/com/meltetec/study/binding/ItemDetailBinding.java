/*
 * Inflates item_detail and binds fourteen descendants under a ConstraintLayout root: header, body
 * and footer ConstraintLayouts, a list LinearLayout, several TextViews and two plain Views. bind
 * performs the fourteen lookups in one fixed order and breaks out at the first absent id.
 * Otherwise it passes every view, in lookup order, to the private constructor. Several fields are
 * named differently from the ids that fill them, so the constructor is the place to see which view
 * each field holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ItemDetailBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;


    /**
     * Holds the TextView found under R.id.title_view.
     */
    public final TextView btnBestHot;


    /**
     * Holds the TextView found under R.id.subtitle_view.
     */
    public final TextView btnBestNew;


    /**
     * Holds the ConstraintLayout found under R.id.layout_header.
     */
    public final ConstraintLayout qaVipTab;


    public final ConstraintLayout layoutBody;


    public final TextView valueView;


    public final TextView labelView;


    public final TextView countView;


    public final LinearLayout listContainer;


    /**
     * Holds the view found under R.id.divider_view. It is typed as a plain View, so any widget
     * class with that id passes the lookup.
     */
    public final View qaVipLine;


    public final ConstraintLayout layoutFooter;


    public final TextView priceView;


    public final TextView dateView;


    public final TextView statusView;


    /**
     * Holds the view found under R.id.separator_view, also typed as a plain View.
     */
    public final View viewBg;

    /**
     * Most parameters share a type with others: eight TextViews, four ConstraintLayouts and two
     * Views. Two swapped arguments of the same type would still compile, so bind must pass them in
     * exactly this positional order.
     */
    private ItemDetailBinding(ConstraintLayout rootLayout, TextView titleView,
                              TextView subtitleView, ConstraintLayout layoutHeader,
                              ConstraintLayout layoutBody, TextView valueView, TextView labelView,
                              TextView countView, LinearLayout listContainer, View dividerView,
                              ConstraintLayout layoutFooter, TextView priceView, TextView dateView,
                              TextView statusView, View separatorView) {
        this.rootLayout = rootLayout;
        this.btnBestHot = titleView;
        this.btnBestNew = subtitleView;
        this.qaVipTab = layoutHeader;
        this.layoutBody = layoutBody;
        this.valueView = valueView;
        this.labelView = labelView;
        this.countView = countView;
        this.listContainer = listContainer;
        this.qaVipLine = dividerView;
        this.layoutFooter = layoutFooter;
        this.priceView = priceView;
        this.dateView = dateView;
        this.statusView = statusView;
        this.viewBg = separatorView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step updates id before searching, so the first null lookup leaves id naming that view.
     * If both layout_footer and price_view were missing, only layout_footer would be reported,
     * because the search stops there.
     */
    public static ItemDetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.layout_header;
            ConstraintLayout layoutHeader = rootView.findViewById(id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.layout_body;
            ConstraintLayout layoutBody = rootView.findViewById(id);
            if (layoutBody == null) {
                break missingId;
            }

            id = R.id.value_view;
            TextView valueView = rootView.findViewById(id);
            if (valueView == null) {
                break missingId;
            }

            id = R.id.label_view;
            TextView labelView = rootView.findViewById(id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView countView = rootView.findViewById(id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.list_container;
            LinearLayout listContainer = rootView.findViewById(id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.layout_footer;
            ConstraintLayout layoutFooter = rootView.findViewById(id);
            if (layoutFooter == null) {
                break missingId;
            }

            id = R.id.price_view;
            TextView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.date_view;
            TextView dateView = rootView.findViewById(id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.status_view;
            TextView statusView = rootView.findViewById(id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = rootView.findViewById(id);
            if (separatorView == null) {
                break missingId;
            }

            // The root is cast only once every child is found, and the argument order here must
            // match the constructor's parameter order.
            return new ItemDetailBinding((ConstraintLayout) rootView, titleView, subtitleView,
                    layoutHeader, layoutBody, valueView, labelView, countView, listContainer,
                    dividerView, layoutFooter, priceView, dateView, statusView, separatorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
