/*
 * Binds the fourteen required children of a list-item layout whose root is a FrameLayout: a
 * circular avatar, several image views, a divider, a container layout and many text views. inflate
 * creates the tree from a layout resource given as a raw integer and hands it to bind. bind checks
 * every child in turn and builds the binding only when all fourteen are present. Each public field
 * is assigned exactly once from a constructor argument whose name differs from the field name, so
 * the mapping in the constructor is the source of truth.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemVideoDetailBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView discussDesTv;
    public final TextView sendAnswerTv;
    public final ConstraintLayout discussLayout;
    public final CircleImageView iconIv;
    public final ImageView vipIv;
    public final ImageView itemDeleteIv;
    public final TextView labelNameTv;
    /**
     * Typed as a plain View, so its lookup in bind has no cast and accepts any view type with that
     * ID.
     */
    public final View divider;
    public final TextView replyOrZanNumTv;
    public final TextView oneCityLocation;
    public final TextView nicknameTv;
    public final TextView timeText;
    public final TextView contentTv;
    public final ImageView labelIv;

    /**
     * Arguments map to fields by position: for example, commentText goes into discussDesTv,
     * durationText into labelNameTv and titleText into contentTv. Nine of these are TextViews, so
     * a reordering in bind would compile and silently bind the wrong views.
     */
    private ItemVideoDetailBinding(FrameLayout rootView, TextView commentText, TextView countText, ConstraintLayout container, CircleImageView avatarImage, ImageView badgeImage, ImageView coverImage, TextView durationText, View divider, TextView likeText, TextView shareText, TextView subtitleView, TextView timeText, TextView titleText, ImageView iconImage) {
        this.rootView = rootView;
        this.discussDesTv = commentText;
        this.sendAnswerTv = countText;
        this.discussLayout = container;
        this.iconIv = avatarImage;
        this.vipIv = badgeImage;
        this.itemDeleteIv = coverImage;
        this.labelNameTv = durationText;
        this.divider = divider;
        this.replyOrZanNumTv = likeText;
        this.oneCityLocation = shareText;
        this.nicknameTv = subtitleView;
        this.timeText = timeText;
        this.contentTv = titleText;
        this.labelIv = iconImage;
    }

    /**
     * Each step sets id, looks up one child and nests the next step inside a non-null check. The
     * first null leaves id at that child's value. For example, if the ninth lookup, the likeText
     * one, fails, the eight earlier views are discarded and the exception names the ID held in id
     * at that step. The root is cast to FrameLayout only after all fourteen children are found.
     */
    public static ItemVideoDetailBinding bind(View rootView) {
        int id = 2131362318;
        TextView commentText = (TextView) rootView.findViewById(id);
        if (commentText != null) {
            id = 2131362427;
            TextView countText = (TextView) rootView.findViewById(id);
            if (countText != null) {
                id = 2131362428;
                ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
                if (container != null) {
                    id = 2131362713;
                    CircleImageView avatarImage = (CircleImageView) rootView.findViewById(id);
                    if (avatarImage != null) {
                        id = 2131362813;
                        ImageView badgeImage = (ImageView) rootView.findViewById(id);
                        if (badgeImage != null) {
                            id = 2131362910;
                            ImageView coverImage = (ImageView) rootView.findViewById(id);
                            if (coverImage != null) {
                                id = 2131362911;
                                TextView durationText = (TextView) rootView.findViewById(id);
                                if (durationText != null) {
                                    id = 2131362997;
                                    // No cast here, unlike every other lookup, because the field
                                    // is a plain View.
                                    View divider = rootView.findViewById(id);
                                    if (divider != null) {
                                        id = 2131363241;
                                        TextView likeText = (TextView) rootView.findViewById(id);
                                        if (likeText != null) {
                                            id = 2131363260;
                                            TextView shareText = (TextView) rootView.findViewById(id);
                                            if (shareText != null) {
                                                id = 2131363511;
                                                TextView subtitleView = (TextView) rootView.findViewById(id);
                                                if (subtitleView != null) {
                                                    id = 2131363644;
                                                    TextView timeText = (TextView) rootView.findViewById(id);
                                                    if (timeText != null) {
                                                        id = 2131363855;
                                                        TextView titleText = (TextView) rootView.findViewById(id);
                                                        if (titleText != null) {
                                                            id = 2131364210;
                                                            ImageView iconImage = (ImageView) rootView.findViewById(id);
                                                            if (iconImage != null) {
                                                                // The cast to FrameLayout throws ClassCastException
                                                                // if the given root has another type, even though
                                                                // every child was found.
                                                                return new ItemVideoDetailBinding((FrameLayout) rootView, commentText, countText, container, avatarImage, badgeImage, coverImage, durationText, divider, likeText, shareText, subtitleView, timeText, titleText, iconImage);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of the ID that failed, not from the raw
        // integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ItemVideoDetailBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static ItemVideoDetailBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // The raw integer is used as given; it must name a layout containing all fourteen IDs bind
        // requires, or bind throws.
        View root = from.inflate(2131558736, parent, false);
        // Adding the view by hand after a non-attaching inflate keeps the return value as the
        // inflated root; parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
