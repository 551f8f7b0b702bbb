/*
 * Holds typed references to the views of the item_animationview layout, so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes the new root to
 * bind, which finds each required child by ID and builds the instance. A caller can also pass bind
 * a view it has already inflated. All fields are final and are set once in the private
 * constructor, so an instance always points at one fixed view tree.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class AnimationBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LottieAnimationView lottieAnimationView;

    public final ImageView ivSide;

    public final LinearLayout layoutSideLive;

    public final TextView infoText;

    /**
     * Each parameter is stored in the field at the same position, so ivSide receives mClose,
     * layoutSideLive receives mModeLayout and infoText receives mMsg.
     */
    private AnimationBinding(ConstraintLayout rootView, LottieAnimationView lottieAnimationView,
            ImageView mClose, LinearLayout mModeLayout, TextView mMsg) {
        this.rootView = rootView;
        this.lottieAnimationView = lottieAnimationView;
        this.ivSide = mClose;
        this.layoutSideLive = mModeLayout;
        this.infoText = mMsg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AnimationBinding inflate(LayoutInflater inflater) {
        // A null parent means no container layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static AnimationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView separately keeps the returned
        // view as the inflated root rather than parent. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_animationview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AnimationBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so after a break it names exactly the
        // view that came back null.
        int id;
        missingId: {
            id = R.id.lottie_animation_view;
            LottieAnimationView lottieAnimationView = rootView.findViewById(id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = R.id.m_close;
            ImageView mClose = rootView.findViewById(id);
            if (mClose == null) {
                break missingId;
            }

            id = R.id.m_mode_layout;
            LinearLayout mModeLayout = rootView.findViewById(id);
            if (mModeLayout == null) {
                break missingId;
            }

            id = R.id.tv_title2;
            TextView mMsg = rootView.findViewById(id);
            if (mMsg == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // every child was found.
            return new AnimationBinding((ConstraintLayout) rootView, lottieAnimationView, mClose,
                    mModeLayout, mMsg);
        }
        // This is reached only through a break, so the message names the first missing ID in
        // lookup order, in the package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
