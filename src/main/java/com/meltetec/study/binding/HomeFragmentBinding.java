/*
 * Wraps the thirty child views of the home layout, covering toolbar, search, list, refresh, price
 * and status views, in typed final fields. Both inflate overloads create the layout and pass its
 * root to bind. bind looks up every view in a fixed order and builds the instance only if all of
 * them exist. Otherwise it throws with the resource name of the first id that was not found, so an
 * instance never carries a null view.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.meltetec.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomeFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree; the same object checked and cast in bind and returned by getRoot.
     */
    private final LinearLayout root;

    public final ImageView backImage;

    public final ImageView shareImage;

    public final ImageView closeImage;

    public final ImageView menuImage;

    public final ImageView searchImage;

    public final ConstraintLayout headerLayout;

    /**
     * Declared as plain View, so the layout may use any view class for this id; bind only checks
     * that the id exists.
     */
    public final View divider;

    public final RelativeLayout toolbarLayout;

    public final EditText searchInput;

    public final LinearLayout bottomLayout;

    public final RecyclerView itemList;

    /**
     * Points at the ViewStub as found during bind. Inflating a ViewStub swaps it out of its
     * parent, so after that this field refers to a detached stub rather than the inflated content.
     */
    public final ViewStub emptyStub;

    public final SmartRefreshLayout refreshLayout;

    /**
     * Filled from home_title_text, not title_text. When editing the layout, follow the ids used in
     * bind rather than the field names.
     */
    public final TextView titleText;

    public final ImageView logoImage;

    public final RelativeLayout bannerLayout;

    public final ConstraintLayout footerLayout;

    public final TextView priceText;

    public final TextView originalPriceText;

    /**
     * Filled from the platform id android.R.id.message rather than an app id, so the layout must
     * give this view that framework id.
     */
    public final TextView discountText;

    public final LottieAnimationView loadingAnimation;

    public final ImageView badgeImage;

    public final RelativeLayout actionLayout;

    public final TextView actionText;

    /**
     * Filled from home_subtitle_text; as with titleText, the field name and the id differ.
     */
    public final TextView subtitleText;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView statusText;

    public final TextView countText;

    public final TextView tipText;

    /**
     * Only bind calls this, after all thirty lookups succeed. The argument order must match the
     * call in bind exactly, since many parameters share a type and a swap would still compile.
     */
    private HomeFragmentBinding(LinearLayout root, ImageView backImage, ImageView shareImage,
            ImageView closeImage, ImageView menuImage, ImageView searchImage,
            ConstraintLayout headerLayout, View divider, RelativeLayout toolbarLayout,
            EditText searchInput, LinearLayout bottomLayout, RecyclerView itemList,
            ViewStub emptyStub, SmartRefreshLayout refreshLayout, TextView titleText,
            ImageView logoImage, RelativeLayout bannerLayout, ConstraintLayout footerLayout,
            TextView priceText, TextView originalPriceText, TextView discountText,
            LottieAnimationView loadingAnimation, ImageView badgeImage,
            RelativeLayout actionLayout, TextView actionText, TextView subtitleText,
            TextView dateText, TextView timeText, TextView statusText, TextView countText,
            TextView tipText) {
        this.root = root;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.closeImage = closeImage;
        this.menuImage = menuImage;
        this.searchImage = searchImage;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.toolbarLayout = toolbarLayout;
        this.searchInput = searchInput;
        this.bottomLayout = bottomLayout;
        this.itemList = itemList;
        this.emptyStub = emptyStub;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.bannerLayout = bannerLayout;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.loadingAnimation = loadingAnimation;
        this.badgeImage = badgeImage;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.countText = countText;
        this.tipText = tipText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is not attached
     * anywhere.
     */
    public static HomeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false builds layout params for that parent without
        // attaching. addView below attaches only on request, and bind runs on the same root either
        // way. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_home_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an existing tree. findViewById searches rootView and all descendants, and rootView
     * itself must be a LinearLayout for the final cast to succeed.
     */
    public static HomeFragmentBinding bind(View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Each failed lookup breaks out with id still set, so the code after the block knows which
        // view was missing. Only the first missing id in this order is ever reported.
        missingId: {
            id = R.id.back_image;
            ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.share_image;
            ImageView shareImage = rootView.findViewById(id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.close_image;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.menu_image;
            ImageView menuImage = rootView.findViewById(id);
            if (menuImage == null) {
                break missingId;
            }

            id = R.id.search_image;
            ImageView searchImage = rootView.findViewById(id);
            if (searchImage == null) {
                break missingId;
            }

            id = R.id.header_layout;
            ConstraintLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            RelativeLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.item_list;
            RecyclerView itemList = rootView.findViewById(id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.empty_stub;
            ViewStub emptyStub = rootView.findViewById(id);
            if (emptyStub == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.home_title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.logo_image;
            ImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            RelativeLayout bannerLayout = rootView.findViewById(id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            ConstraintLayout footerLayout = rootView.findViewById(id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.price_text;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.original_price_text;
            TextView originalPriceText = rootView.findViewById(id);
            if (originalPriceText == null) {
                break missingId;
            }

            // Unlike the other lookups, this one uses a framework id. If it is missing, the
            // message built below shows the platform's resource name for message rather than an
            // app id.
            id = android.R.id.message;
            TextView discountText = rootView.findViewById(id);
            if (discountText == null) {
                break missingId;
            }

            id = R.id.loading_animation;
            LottieAnimationView loadingAnimation = rootView.findViewById(id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = rootView.findViewById(id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.action_layout;
            RelativeLayout actionLayout = rootView.findViewById(id);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.action_text;
            TextView actionText = rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.home_subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. A root of another type fails
            // this cast with a ClassCastException rather than the missing-view exception.
            return new HomeFragmentBinding((LinearLayout) rootView, backImage, shareImage,
                    closeImage, menuImage, searchImage, headerLayout, divider, toolbarLayout,
                    searchInput, bottomLayout, itemList, emptyStub, refreshLayout, titleText,
                    logoImage, bannerLayout, footerLayout, priceText, originalPriceText, discountText,
                    loadingAnimation, badgeImage, actionLayout, actionText, subtitleText, dateText,
                    timeText, statusText, countText, tipText);
        }
        // getResourceName maps the numeric id kept from the failed lookup to its full resource
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps partly bound instances from ever reaching
        // callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
