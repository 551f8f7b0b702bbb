/*
 * Binds item_profile, whose root ConstraintLayout is also exposed as itemContainer alongside ten
 * child views. bind casts the root first, then resolves each child ID in order and throws on the
 * first one missing. Field names differ from both the constructor parameters and the resource IDs,
 * so the constructor's positional mapping is the only link between a field and its view.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class ProfileItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * itemContainer is the same object as rootView, because bind passes the cast root for both
     * arguments.
     */
    public final ConstraintLayout itemContainer;

    public final TextView nicknameText;

    public final CircleImageView iconIv;

    public final ImageView idFlagIv;

    public final TextView tagOneText;

    public final LinearLayout intoModel;

    public final TextView titleText;

    public final TextView tvNews;

    public final TextView tvRecentLogin;

    public final ImageView vipFlagIv;

    public final TextView workFlagTv;

    /**
     * Assignment is by position. For example, actionView goes to nicknameText, arrowView to
     * idFlagIv, liveText (ID tvView) to tvRecentLogin and openVip (ID tvVip) to workFlagTv. Any
     * new argument must keep this order.
     */
    private ProfileItemBinding(ConstraintLayout rootView, ConstraintLayout byJoinAvatarLayout,
            TextView actionView, CircleImageView avatar, ImageView arrowView, TextView edge1,
            LinearLayout intoModel, TextView edge2, TextView edge3, TextView liveText,
            ImageView followImage, TextView openVip) {
        this.rootView = rootView;
        this.itemContainer = byJoinAvatarLayout;
        this.nicknameText = actionView;
        this.iconIv = avatar;
        this.idFlagIv = arrowView;
        this.tagOneText = edge1;
        this.intoModel = intoModel;
        this.titleText = edge2;
        this.tvNews = edge3;
        this.tvRecentLogin = liveText;
        this.vipFlagIv = followImage;
        this.workFlagTv = openVip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProfileItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileItemBinding bind(View rootView) {
        // id holds the ID of the current lookup, so the exception names the view that was not
        // found.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before any ID is checked. No findViewById is needed because the
            // container is the root itself.
            ConstraintLayout byJoinAvatarLayout = (ConstraintLayout) rootView;

            id = R.id.actionView;
            TextView actionView = rootView.findViewById(id);
            if (actionView == null) {
                break missingId;
            }

            id = R.id.avatar;
            CircleImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.arrowView;
            ImageView arrowView = rootView.findViewById(id);
            if (arrowView == null) {
                break missingId;
            }

            // tv_0, tv_1 and tv_2 end up in tagOneText, titleText and tvNews respectively.
            id = R.id.tv_0;
            TextView edge1 = rootView.findViewById(id);
            if (edge1 == null) {
                break missingId;
            }

            id = R.id.intoModel;
            LinearLayout intoModel = rootView.findViewById(id);
            if (intoModel == null) {
                break missingId;
            }

            id = R.id.tv_1;
            TextView edge2 = rootView.findViewById(id);
            if (edge2 == null) {
                break missingId;
            }

            id = R.id.tv_2;
            TextView edge3 = rootView.findViewById(id);
            if (edge3 == null) {
                break missingId;
            }

            id = R.id.tvView;
            TextView liveText = rootView.findViewById(id);
            if (liveText == null) {
                break missingId;
            }

            id = R.id.follow_image;
            ImageView followImage = rootView.findViewById(id);
            if (followImage == null) {
                break missingId;
            }

            id = R.id.tvVip;
            TextView openVip = rootView.findViewById(id);
            if (openVip == null) {
                break missingId;
            }

            // rootView is cast again here, but it yields the same object as byJoinAvatarLayout.
            return new ProfileItemBinding((ConstraintLayout) rootView, byJoinAvatarLayout,
                    actionView, avatar, arrowView, edge1, intoModel, edge2, edge3, liveText,
                    followImage, openVip);
        }
        // Only the first missing ID in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
