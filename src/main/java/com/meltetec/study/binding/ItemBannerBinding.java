/*
 * Holds an ImageView and a TextView found under a ConstraintLayout root, each as a final field.
 * inflate builds the tree and passes its root to bind, which fills both fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBannerBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView iconImage;
    public final TextView nameText;

    private ItemBannerBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView nameText) {
        this.rootView = constraintLayout;
        this.iconImage = imageView;
        this.nameText = nameText;
    }

    /**
     * The picture and the name below it are required. If one is missing, the exception names its ID.
     * The root must be a ConstraintLayout, or the cast throws.
     */
    public static ItemBannerBinding bind(View view) {
        // Both lookups run before either check; the image is checked first, so when both views are
        // absent the image's ID is the one reported.
        ImageView imageView = (ImageView) view.findViewById(2131362843);
        TextView nameText = (TextView) view.findViewById(com.meltetec.study.R.id.name_text);
        if (imageView == null) {
            // getResourceName can itself throw if the ID is unknown to these resources, which
            // would replace this message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362843)));
        }
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.meltetec.study.R.id.name_text)));
        }
        return new ItemBannerBinding((ConstraintLayout) view, imageView, nameText);
    }

    public static ItemBannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so bind gets the inflated root rather than the parent.
        View inflate = layoutInflater.inflate(2131558772, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null when z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root passed to the constructor.
     */
    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
