/*
 * Holds typed references to the views of one card layout: a ConstraintLayout root with two text
 * views, a button and two image views. Callers get an instance from inflate, which builds the
 * layout and then hands it to bind, or from bind on a view inflated elsewhere. bind checks every
 * child by id in a fixed order, so a returned binding never holds a null child.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ActionCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final Button actionButton;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    private ActionCardBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText, Button actionButton, ImageView leftIcon, ImageView rightIcon) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActionCardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation always passes attachToRoot false, so the parent only supplies layout params for
     * the root, and the view is added by hand afterwards. When attachToParent is true, viewGroup
     * must be non-null or addView throws.
     */
    public static ActionCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131558547, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActionCardBinding bind(View view) {
        // id is reassigned before each lookup. If both texts are found but the button is missing,
        // the message names the button's id rather than the first id tried.
        int id = 2131361979;
        TextView titleText = (TextView) view.findViewById(2131361979);
        if (titleText != null) {
            id = 2131361980;
            TextView subtitleText = (TextView) view.findViewById(2131361980);
            if (subtitleText != null) {
                id = 2131362178;
                Button actionButton = (Button) view.findViewById(2131362178);
                if (actionButton != null) {
                    id = R.id.clear_icon;
                    ImageView leftIcon = (ImageView) view.findViewById(R.id.clear_icon);
                    if (leftIcon != null) {
                        id = 2131363872;
                        ImageView rightIcon = (ImageView) view.findViewById(2131363872);
                        if (rightIcon != null) {
                            // The root itself must be a ConstraintLayout; any other root type
                            // fails here with ClassCastException even though every child was
                            // found.
                            return new ActionCardBinding((ConstraintLayout) view, titleText, subtitleText, actionButton, leftIcon, rightIcon);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
