/*
 * Binds the refresh_list_status layout: a SmartRefreshLayout with a RecyclerView, an MLoadingView,
 * an image, a content LinearLayout, a placeholder view and three text views under a
 * ConstraintLayout root. inflate always passes the new tree to bind. bind resolves nine ids in a
 * fixed order and throws at the first one that is absent. Several fields are stored under names
 * that differ from the ids they were found by.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListStatusBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView image;

    public final LinearLayout contentLayout;

    /**
     * Holds the TextView found under R.id.footer_text.
     */
    public final TextView commentCountTv;

    public final MLoadingView loadingView;

    /**
     * Holds the view found under R.id.placeholder_view.
     */
    public final View closeView;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    /**
     * Holds the TextView found under R.id.status_text.
     */
    public final TextView inputTv;

    /**
     * Holds the TextView found under R.id.title_text.
     */
    public final TextView sendTv;

    /**
     * The parameters keep the id-based names, and the body maps them onto the field names:
     * titleText goes to sendTv, statusText to inputTv, footerText to commentCountTv and
     * placeholderView to closeView.
     */
    private RefreshListStatusBinding(ConstraintLayout root, ImageView image, TextView titleText,
            MLoadingView loadingView, LinearLayout contentLayout, View placeholderView,
            RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView statusText,
            TextView footerText) {
        this.root = root;
        this.image = image;
        this.sendTv = titleText;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.closeView = placeholderView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.inputTv = statusText;
        this.commentCountTv = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static RefreshListStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; attaching happens solely through the addView below.
        View root = inflater.inflate(R.layout.refresh_list_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListStatusBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // loading_view is read third, before content_layout, which differs from
            // RefreshListLoadingBinding. When several children are absent, this order decides
            // which one is reported.
            id = R.id.loading_view;
            MLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.placeholder_view;
            // The placeholder is accepted as any View type.
            View placeholderView = rootView.findViewById(id);
            if (placeholderView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes last, so a root of another type is detected only
            // after every child is found.
            return new RefreshListStatusBinding((ConstraintLayout) rootView, image, titleText,
                    loadingView, contentLayout, placeholderView, recyclerView, refreshLayout,
                    statusText, footerText);
        }
        // Example: if status_text is absent and the seven lookups before it succeeded, the message
        // names status_text, even if footer_text is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
