/*
 * Binds layout_info_user: twelve child views under a LinearLayout root. They are two
 * ConstraintLayouts, a CircleImageView, four plain Views and five TextViews. inflate builds the
 * tree and hands it to bind, which resolves all twelve IDs in order and throws on the first
 * missing one. Most fields carry names unrelated to their IDs, so the constructor's argument
 * positions decide which view each field exposes.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class UserInfoBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout chatContentLayout;

    public final TextView fansText;

    public final ConstraintLayout chatFrameLayout;

    public final CircleImageView chatIconIv;

    /**
     * line0 to line3 and their fields are typed as plain View. Their lookups therefore accept any
     * view type, and callers get no subclass methods without a cast.
     */
    public final View line0;

    public final View chatSpace1;

    public final View chatSpace2;

    public final View chatSpace3;

    public final TextView chatTipsTv;

    public final TextView likesText;

    public final TextView chatDateTv;

    public final TextView followText;

    /**
     * Positional mapping: cl_head goes to chatContentLayout, fans_num to fansText, flow_to_follow
     * to chatFrameLayout, iv_head to chatIconIv, line1 to line3 to chatSpace1 to chatSpace3,
     * tv_level to chatTipsTv, tv_like to likesText, tv_name to chatDateTv and flow_num to
     * followText.
     */
    private UserInfoBinding(LinearLayout rootView, ConstraintLayout clHead, TextView fansNum,
            ConstraintLayout flowToFollow, CircleImageView ivHead, View line0, View line1,
            View line2, View line3, TextView tvLevel, TextView tvLike, TextView tvName,
            TextView flowNum) {
        this.rootView = rootView;
        this.chatContentLayout = clHead;
        this.fansText = fansNum;
        this.chatFrameLayout = flowToFollow;
        this.chatIconIv = ivHead;
        this.line0 = line0;
        this.chatSpace1 = line1;
        this.chatSpace2 = line2;
        this.chatSpace3 = line3;
        this.chatTipsTv = tvLevel;
        this.likesText = tvLike;
        this.chatDateTv = tvName;
        this.followText = flowNum;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_info_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserInfoBinding bind(View rootView) {
        // id is reassigned before every lookup so the exception reports the exact ID that failed.
        int id;
        missingId: {
            id = R.id.cl_head;
            ConstraintLayout clHead = rootView.findViewById(id);
            if (clHead == null) {
                break missingId;
            }

            id = R.id.fans_num;
            TextView fansNum = rootView.findViewById(id);
            if (fansNum == null) {
                break missingId;
            }

            id = R.id.flow_to_follow;
            ConstraintLayout flowToFollow = rootView.findViewById(id);
            if (flowToFollow == null) {
                break missingId;
            }

            id = R.id.iv_head;
            CircleImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            // The four plain Views are checked consecutively. With line1 and line2 both absent,
            // the error names line1.
            id = R.id.line0;
            View line0 = rootView.findViewById(id);
            if (line0 == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = rootView.findViewById(id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = rootView.findViewById(id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_like;
            TextView tvLike = rootView.findViewById(id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // flow_num is resolved last, after tv_name, so it is reported missing only when all
            // eleven earlier IDs were found.
            id = R.id.flow_num;
            TextView flowNum = rootView.findViewById(id);
            if (flowNum == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new UserInfoBinding((LinearLayout) rootView, clHead, fansNum, flowToFollow,
                    ivHead, line0, line1, line2, line3, tvLevel, tvLike, tvName, flowNum);
        }
        // The message gives the first missing ID in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
