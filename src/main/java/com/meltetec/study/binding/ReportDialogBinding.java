/*
 * Inflates report_dialog and binds eleven descendants under a ConstraintLayout root, including a
 * ProgressBar, a MaxHeightScrollView, a footer LinearLayout and several TextViews. Each inflate
 * overload builds the tree and hands it to bind. bind searches the ids one after another and
 * constructs the holder only when every search succeeds. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id it failed to find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.MaxHeightScrollView;
import com.meltetec.study.R;

public final class ReportDialogBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;


    public final TextView titleText;


    public final TextView subtitleText;


    public final ProgressBar progressBar;


    public final TextView valueText;


    public final TextView hintText;


    public final ConstraintLayout contentLayout;


    /**
     * Typed as MaxHeightScrollView, so the view under scroll_view must be that class or a
     * subclass; any other type fails the implicit cast in bind with ClassCastException.
     */
    public final MaxHeightScrollView scrollView;


    public final TextView bodyText;


    public final LinearLayout footerLayout;


    public final ImageView closeIcon;


    public final TextView actionText;

    /**
     * The eleven child parameters follow bind's lookup order. The six TextViews among them could
     * be swapped without a compile error, so the argument order in bind is what ties each id to
     * its field.
     */
    private ReportDialogBinding(ConstraintLayout rootLayout, TextView titleText,
                                TextView subtitleText, ProgressBar progressBar, TextView valueText,
                                TextView hintText, ConstraintLayout contentLayout,
                                MaxHeightScrollView scrollView, TextView bodyText,
                                LinearLayout footerLayout, ImageView closeIcon, TextView actionText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.valueText = valueText;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
        this.footerLayout = footerLayout;
        this.closeIcon = closeIcon;
        this.actionText = actionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ReportDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReportDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is passed as false, so adding to the parent stays under the control of
        // attachToParent, while the parent still supplies layout params.
        View root = inflater.inflate(R.layout.report_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id, so a null result breaks out with id naming the missing
     * view. For example, if progress_bar is absent, the two searches before it succeed, id holds
     * R.id.progress_bar, and the eight remaining ids are never searched.
     */
    public static ReportDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            MaxHeightScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.body_text;
            TextView bodyText = rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = rootView.findViewById(id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.action_text;
            TextView actionText = rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            return new ReportDialogBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    progressBar, valueText, hintText, contentLayout, scrollView, bodyText,
                    footerLayout, closeIcon, actionText);
        }
        // getResourceName gives the id in package:type/entry form. This line is reached only after
        // a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
