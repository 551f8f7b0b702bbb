/*
 * Wraps a LinearLayout-rooted layout from R.layout.activity_unbindqq whose only required child is
 * a Button; inflate builds the tree and bind checks for the button before building the instance.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltetec.study.R;

public final class ItemButtonBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;
    public final Button actionButton;

    private ItemButtonBinding(LinearLayout linearLayout, Button button) {
        this.rootView = linearLayout;
        this.actionButton = button;
    }

    public static ItemButtonBinding bind(View view) {
        // The same ID literal appears again in the throw below, so both places must change
        // together.
        Button button = (Button) view.findViewById(2131362155);
        if (button != null) {
            // The root must be a LinearLayout, or this cast throws.
            return new ItemButtonBinding((LinearLayout) view, button);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362155)));
    }

    public static ItemButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // inflate returns the new root because attachToRoot is false.
        View inflate = layoutInflater.inflate(R.layout.activity_unbindqq, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null when z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // c.h.a
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
