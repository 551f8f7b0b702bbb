/*
 * Binds the profile_strip layout: a header title, a divider, a nested container and three icon and
 * text pairs under a ConstraintLayout root. inflate always delegates to bind. bind resolves nine
 * children in a fixed order and stops at the first that is absent, reporting its id in a
 * NullPointerException. The holder is built only when all nine are present, so none of its public
 * fields is ever null.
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

public final class ProfileStripBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Found by its own id, R.id.container, rather than taken from the root cast as in
     * CircleAvatarCardBinding.
     */
    public final ConstraintLayout container;

    public final View divider;

    public final ImageView iconImage;

    public final ImageView iconThree;

    public final ImageView iconTwo;

    public final TextView textOne;

    public final TextView textThree;

    public final TextView textTwo;

    /**
     * Looked up under R.id.header_title_text, not title_text.
     */
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order, divider first and textThree last, which is not the
     * order the fields are declared in.
     */
    private ProfileStripBinding(ConstraintLayout root, View divider, TextView titleText,
            ImageView iconImage, TextView textOne, ImageView iconTwo, ConstraintLayout container,
            TextView textTwo, ImageView iconThree, TextView textThree) {
        this.root = root;
        this.divider = divider;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.textOne = textOne;
        this.iconTwo = iconTwo;
        this.container = container;
        this.textTwo = textTwo;
        this.iconThree = iconThree;
        this.textThree = textThree;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ProfileStripBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileStripBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated without attaching; the manual addView below runs only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.profile_strip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileStripBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        // The order sets which id is reported: with both text_one and icon_two absent, the message
        // names text_one.
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.header_title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = rootView.findViewById(id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.icon_two;
            ImageView iconTwo = rootView.findViewById(id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.container;
            // The assignment casts the found view to ConstraintLayout, so a view with this id of
            // another type throws ClassCastException, not the missing-view error.
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.text_two;
            TextView textTwo = rootView.findViewById(id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.icon_three;
            ImageView iconThree = rootView.findViewById(id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.text_three;
            TextView textThree = rootView.findViewById(id);
            if (textThree == null) {
                break missingId;
            }

            // The root is cast only after all nine lookups succeed.
            return new ProfileStripBinding((ConstraintLayout) rootView, divider, titleText,
                    iconImage, textOne, iconTwo, container, textTwo, iconThree, textThree);
        }
        // The message carries the full resource name of the first absent id, for example the one
        // for icon_three when every earlier lookup succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
