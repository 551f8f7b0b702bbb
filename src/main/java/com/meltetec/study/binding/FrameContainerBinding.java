/*
 * Wraps a layout whose FrameLayout root has no child views that need binding, so bind only checks
 * and casts the root.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    private FrameContainerBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FrameContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FrameContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflated root is returned unattached unless attachToParent is set, in which case
        // viewGroup must not be null.
        View root = layoutInflater.inflate(2131558705, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static FrameContainerBinding bind(View view) {
        // No ids are looked up, so the failure message is the fixed text "rootView" rather than a
        // resource name. A non-null view that is not a FrameLayout fails on the cast instead.
        if (view != null) {
            return new FrameContainerBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
