/*
 * Holds the ConstraintLayout root of the image_only layout and its single ImageView, found under
 * R.id.main_image, throwing if that view is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ImageOnlyBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView image;

    private ImageOnlyBinding(ConstraintLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ImageOnlyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached, and parent only supplies layout params unless
        // attachToParent asks for addView.
        View root = inflater.inflate(R.layout.image_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only one child is checked, so the only failure message this can produce names main_image.
     */
    public static ImageOnlyBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.main_image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            return new ImageOnlyBinding((ConstraintLayout) rootView, image);
        }
        // id is always R.id.main_image here, since that is the only lookup that can break out of
        // the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
