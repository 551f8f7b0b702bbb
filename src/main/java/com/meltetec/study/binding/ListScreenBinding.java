/*
 * Wraps the list layout's RecyclerView and its empty-state text in typed fields. Both inflate
 * overloads create the layout and pass the root to bind. bind checks both views and builds the
 * instance only if both exist; otherwise it throws with the resource name of the first missing id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ListScreenBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final RecyclerView listView;

    /**
     * Filled from tip_text rather than an id matching this field's name, so layout edits must keep
     * tip_text.
     */
    public final TextView emptyText;

    private ListScreenBinding(ConstraintLayout root, RecyclerView listView, TextView emptyText) {
        this.root = root;
        this.listView = listView;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params; addView below attaches
        // only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout for the cast at the end to succeed. list_view is checked
     * before tip_text, so that is the order in which missing views are reported.
     */
    public static ListScreenBinding bind(View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.list_view;
            RecyclerView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            return new ListScreenBinding((ConstraintLayout) rootView, listView, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
