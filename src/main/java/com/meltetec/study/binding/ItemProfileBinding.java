/*
 * Inflates a profile header layout and binds nine children, a mix of TextViews, ImageViews and a
 * plain divider View, under a ConstraintLayout root. The two inflate overloads build the tree and
 * delegate to bind. bind searches each id in a fixed order and reports the first absent one by
 * resource name; otherwise it hands all views to the private constructor. Some fields carry names
 * unlike the ids that fill them, and the constructor shows the mapping.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for R.layout.item_profile_top. The root must be a ConstraintLayout, and the nine child
 * fields are all non-null once bind returns.
 */
public final class ItemProfileBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;


    public final TextView titleView;


    /**
     * Holds the TextView found under R.id.profile_subtitle.
     */
    public final TextView btnText;


    public final ImageView iconImage;


    public final ImageView avatarImage;


    public final View dividerView;


    public final TextView nameText;


    /**
     * Holds the ImageView found under R.id.arrow_image.
     */
    public final ImageView ivChangeRecommend;


    public final TextView timeText;


    public final TextView countText;

    /**
     * Five TextView and three ImageView parameters could be swapped without a compile error. The
     * order of arguments in bind's return is therefore what decides which view lands in each
     * field.
     */
    private ItemProfileBinding(ConstraintLayout rootLayout, TextView titleView,
                               TextView subtitleView, ImageView iconImage, ImageView avatarImage,
                               View dividerView, TextView nameText, ImageView arrowImage,
                               TextView timeText, TextView countText) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.btnText = subtitleView;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.dividerView = dividerView;
        this.nameText = nameText;
        this.ivChangeRecommend = arrowImage;
        this.timeText = timeText;
        this.countText = countText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // The parent, when given, only supplies layout params to the inflated root; the explicit
        // addView decides attachment.
        View root = inflater.inflate(R.layout.item_profile_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labelled block is left on the first lookup that returns null, with id still set to that
     * lookup's id. For example, without avatar_image the message names R.id.avatar_image, and
     * profile_divider and the later ids are not searched.
     */
    public static ItemProfileBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.profile_title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.profile_subtitle;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.profile_icon;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.profile_divider;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.arrow_image;
            ImageView arrowImage = rootView.findViewById(id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            return new ItemProfileBinding((ConstraintLayout) rootView, titleView, subtitleView,
                    iconImage, avatarImage, dividerView, nameText, arrowImage, timeText, countText);
        }
        // Reached only through a break, so id here is the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
