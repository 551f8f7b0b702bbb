package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBannerBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView iconImage;

    private ItemBannerBinding(ConstraintLayout constraintLayout, ImageView imageView) {
        this.rootView = constraintLayout;
        this.iconImage = imageView;
    }

    /**
     * Only one child is required. If it is missing, the exception names that ID. The root must be
     * a ConstraintLayout, or the cast throws.
     */
    public static ItemBannerBinding bind(View view) {
        ImageView imageView = (ImageView) view.findViewById(2131362843);
        if (imageView != null) {
            return new ItemBannerBinding((ConstraintLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362843)));
    }

    public static ItemBannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing false returns the banner view itself rather than the parent, which bind needs.
        View inflate = layoutInflater.inflate(2131558772, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
