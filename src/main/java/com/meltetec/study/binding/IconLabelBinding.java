/*
 * Binds a two-child layout, an image and a text label inside a ConstraintLayout root. inflate
 * creates it and bind resolves both children by id, throwing if either is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * iconIv holds the ImageView that bind finds and passes in as icon.
     */
    public final ImageView iconIv;

    public final TextView label;

    private IconLabelBinding(ConstraintLayout rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.iconIv = icon;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static IconLabelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static IconLabelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the return value. Attaching it is left to
        // the addView call that follows.
        View root = layoutInflater.inflate(2131558706, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static IconLabelBinding bind(View view) {
        // Only two lookups run. If the icon is missing, the label is never searched and the
        // message names the icon's id.
        int id = 2131362713;
        ImageView icon = (ImageView) view.findViewById(2131362713);
        if (icon != null) {
            id = 2131362715;
            TextView label = (TextView) view.findViewById(2131362715);
            if (label != null) {
                // The ConstraintLayout cast fails with ClassCastException if the root is another
                // layout type.
                return new IconLabelBinding((ConstraintLayout) view, icon, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
