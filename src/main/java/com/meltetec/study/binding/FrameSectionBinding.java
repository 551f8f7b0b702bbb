/*
 * Inflates frame_section and binds a title, a subtitle and an inner FrameLayout container beneath
 * a FrameLayout root. The inflate overloads delegate to bind, which looks the three children up by
 * id in order. It stops at the first one missing and reports it by resource name in a
 * NullPointerException.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class FrameSectionBinding implements ViewBinding {

    private final FrameLayout rootLayout;


    public final TextView titleText;


    public final TextView subtitleText;


    /**
     * Looked up by R.id.frame_container, separately from the root field, although both have the
     * type FrameLayout.
     */
    public final FrameLayout frameContainer;

    private FrameSectionBinding(FrameLayout rootLayout, TextView titleText, TextView subtitleText,
                                FrameLayout frameContainer) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.frameContainer = frameContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static FrameSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.frame_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null from findViewById breaks out of the labelled block with id still holding the id just
     * searched. For example, if frame_subtitle is absent, id is R.id.frame_subtitle and
     * frame_container is never looked up.
     */
    public static FrameSectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.frame_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.frame_subtitle;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.frame_container;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a wrong root type surfaces as
            // ClassCastException rather than as the missing-view message.
            return new FrameSectionBinding((FrameLayout) rootView, titleText, subtitleText,
                    frameContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
