/*
 * Binds the icon_label layout, exposing the ImageView under R.id.image as icon and the TextView
 * under R.id.title_text as label. Both inflate overloads finish in bind, which throws if either
 * child is absent.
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

public final class IconLabelBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView icon;

    public final TextView label;

    private IconLabelBinding2(ConstraintLayout root, ImageView icon, TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static IconLabelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IconLabelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached and added by hand only when asked. With attachToParent
        // true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.icon_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in order, image first, so if both children are absent the message names
     * image.
     */
    public static IconLabelBinding2 bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.image;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; any other root type throws ClassCastException
            // here.
            return new IconLabelBinding2((ConstraintLayout) rootView, icon, label);
        }
        // getResourceName turns the failing int id into a readable resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
