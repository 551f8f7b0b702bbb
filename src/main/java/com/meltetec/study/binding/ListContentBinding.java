/*
 * Binds fragment_list: three TextViews and a RecyclerView under a ConstraintLayout root. inflate
 * creates the tree and delegates to bind, which resolves the four IDs in order and throws on the
 * first absent one. The returned object only holds references and configures none of the views.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class ListContentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView tvTitle0;

    public final TextView tvTitle1;

    /**
     * Stored exactly as found. This class sets no adapter or layout manager on it, so callers must
     * set both before the list can show items.
     */
    public final RecyclerView itemList;

    public final TextView tvTitle2;

    private ListContentBinding(ConstraintLayout rootView, TextView tvTitle0, TextView tvTitle1,
            RecyclerView itemList, TextView tvTitle2) {
        this.rootView = rootView;
        this.tvTitle0 = tvTitle0;
        this.tvTitle1 = tvTitle1;
        this.itemList = itemList;
        this.tvTitle2 = tvTitle2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListContentBinding bind(View rootView) {
        // id holds the ID being looked up, so the exception reports the view that was missing.
        int id;
        missingId: {
            id = R.id.tv_title0;
            TextView tvTitle0 = rootView.findViewById(id);
            if (tvTitle0 == null) {
                break missingId;
            }

            id = R.id.tv_title1;
            TextView tvTitle1 = rootView.findViewById(id);
            if (tvTitle1 == null) {
                break missingId;
            }

            // The list is looked up between tv_title1 and tv_title2, so if item_list and tv_title2
            // are both absent the error names item_list.
            id = R.id.item_list;
            RecyclerView itemList = rootView.findViewById(id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.tv_title2;
            TextView tvTitle2 = rootView.findViewById(id);
            if (tvTitle2 == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new ListContentBinding((ConstraintLayout) rootView, tvTitle0, tvTitle1, itemList,
                    tvTitle2);
        }
        // The message gives the first missing ID in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
