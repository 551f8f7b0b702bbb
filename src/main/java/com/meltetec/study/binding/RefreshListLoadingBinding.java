/*
 * Binds the refresh_list_loading layout: a SmartRefreshLayout around a RecyclerView, an
 * MLoadingView, a header image and title, a content LinearLayout, a placeholder view and two
 * status texts. inflate always ends in bind. bind checks nine ids in a fixed order, builds the
 * holder only when all resolve, and otherwise throws naming the first absent one. It uses the same
 * ids as RefreshListStatusBinding except that the loading view is read from list_loading_view.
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

public final class RefreshListLoadingBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView image;

    public final LinearLayout contentLayout;

    /**
     * Holds the view found under R.id.placeholder_view.
     */
    public final View divider;

    public final TextView footerText;

    /**
     * Holds the MLoadingView found under R.id.list_loading_view.
     */
    public final MLoadingView commentLoadingView;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    public final TextView statusText;

    public final TextView titleText;

    /**
     * Here loadingView and divider are separate arguments; the loading view is stored in
     * commentLoadingView.
     */
    private RefreshListLoadingBinding(ConstraintLayout root, ImageView image, TextView titleText,
            LinearLayout contentLayout, View divider, MLoadingView loadingView,
            RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView statusText,
            TextView footerText) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.commentLoadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static RefreshListLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself. A true attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.refresh_list_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListLoadingBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        // Lookup order: image, title_text, content_layout, placeholder_view, list_loading_view,
        // recycler_view, refresh_layout, status_text, footer_text. The first absent id stops the
        // search.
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

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            // Typed as plain View, so this lookup fails only when the id is absent, never because
            // of its type.
            id = R.id.placeholder_view;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The result is assigned to MLoadingView, so a view of another type under this id
            // throws ClassCastException.
            id = R.id.list_loading_view;
            MLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // The same applies to SmartRefreshLayout: a wrong view type here gives
            // ClassCastException, not the missing-view message.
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

            // All nine children are known non-null at this point, so no field of the new holder is
            // null.
            return new RefreshListLoadingBinding((ConstraintLayout) rootView, image, titleText,
                    contentLayout, divider, loadingView, recyclerView, refreshLayout, statusText,
                    footerText);
        }
        // With refresh_layout absent and the seven lookups before it found, id is
        // R.id.refresh_layout, and its full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
