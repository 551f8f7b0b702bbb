/*
 * Inflates linear_container and wraps its root. The layout has no looked-up children, so
 * containerLayout and the root field refer to the same LinearLayout object.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class LinearContainerBinding implements ViewBinding {

    private final LinearLayout rootLayout;


    public final LinearLayout containerLayout;

    private LinearContainerBinding(LinearLayout rootLayout, LinearLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static LinearContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinearContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.linear_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No findViewById call dereferences rootView here, and casting null succeeds. This explicit
     * check is therefore what stops bind from returning a binding with two null fields.
     */
    public static LinearContainerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Passes the same view twice; the cast throws ClassCastException if the root is not a
        // LinearLayout.
        return new LinearContainerBinding((LinearLayout) rootView,
                (LinearLayout) rootView);
    }
}
