/*
 * Inflates the empty_list layout and binds its icon, RecyclerView and empty-state text beneath a
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which finds the three
 * children by id in a fixed order. The holder is built only when all three are present; otherwise
 * bind throws a NullPointerException naming the first id it could not find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class EmptyListBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;


    public final ImageView iconImage;


    public final RecyclerView recyclerView;


    public final TextView emptyText;

    private EmptyListBinding(ConstraintLayout rootLayout, ImageView iconImage,
                             RecyclerView recyclerView, TextView emptyText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static EmptyListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EmptyListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params for the root;
        // attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.empty_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labelled block is left on the first null lookup, and because id was updated just before
     * that lookup, the message names that view. For example, a missing recycler_view yields the
     * resource name of R.id.recycler_view, and empty_text is never searched.
     */
    public static EmptyListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.icon_image;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
            // ClassCastException here, after all three children were found.
            return new EmptyListBinding((ConstraintLayout) rootView, iconImage, recyclerView,
                    emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
