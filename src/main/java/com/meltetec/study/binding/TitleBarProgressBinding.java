/*
 * Binds the title_bar_progress layout: two image buttons, a TitleBar and a ProgressBar inside a
 * FrameLayout, under a ConstraintLayout root. inflate always delegates to bind. bind finds the
 * five children in a fixed order and throws a NullPointerException naming the first absent id.
 * Several fields carry names unrelated to the ids they are found by.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitleBarProgressBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Holds the ImageView found under R.id.first_image.
     */
    public final ImageView btnAddImage;

    public final TitleBar titleBar;

    public final ProgressBar progressBar;

    /**
     * Holds the FrameLayout found under R.id.progress_container.
     */
    public final FrameLayout flLoading;

    /**
     * Holds the ImageView found under R.id.second_image.
     */
    public final ImageView btnDelete;

    /**
     * Parameters follow bind's lookup order; the body maps image to btnAddImage, secondImage to
     * btnDelete and progressContainer to flLoading.
     */
    private TitleBarProgressBinding(ConstraintLayout root, ImageView image, ImageView secondImage,
            FrameLayout progressContainer, ProgressBar progressBar, TitleBar titleBar) {
        this.root = root;
        this.btnAddImage = image;
        this.btnDelete = secondImage;
        this.flLoading = progressContainer;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static TitleBarProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleBarProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, and the addView below attaches only on request. With
        // a null parent, only attachToParent false is usable.
        View root = inflater.inflate(R.layout.title_bar_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleBarProgressBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            // Order: first_image, second_image, progress_container, progress_bar, title_bar. The
            // first absent one is reported.
            id = R.id.first_image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.second_image;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.progress_container;
            FrameLayout progressContainer = rootView.findViewById(id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // The result is assigned to TitleBar, so a view of another type under this id throws
            // ClassCastException.
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // All five children are non-null here; the root cast then requires a ConstraintLayout.
            return new TitleBarProgressBinding((ConstraintLayout) rootView, image, secondImage,
                    progressContainer, progressBar, titleBar);
        }
        // Example: with both images found and progress_container absent, id is
        // R.id.progress_container, and its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
