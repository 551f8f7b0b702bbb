/*
 * Binds five text views under a ConstraintLayout root, stored as commentsText, followText,
 * likesText, sharesText and viewsText. inflate creates the tree from a raw layout resource
 * integer, and bind finds the five children in order, throwing with the resource name of the first
 * one missing.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class StatsPanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView commentsText;
    public final TextView followText;
    public final TextView likesText;
    public final TextView sharesText;
    public final TextView viewsText;

    private StatsPanelBinding(ConstraintLayout rootView, TextView commentsText, TextView followText, TextView likesText, TextView sharesText, TextView viewsText) {
        this.rootView = rootView;
        this.commentsText = commentsText;
        this.followText = followText;
        this.likesText = likesText;
        this.sharesText = sharesText;
        this.viewsText = viewsText;
    }

    /**
     * Each lookup assigns id first, so on failure the exception names the exact child. For
     * example, if only sharesText is missing, id is left at its ID after three successful lookups.
     */
    public static StatsPanelBinding bind(View rootView) {
        int id = 2131363006;
        TextView commentsText = (TextView) rootView.findViewById(id);
        if (commentsText != null) {
            id = 2131363025;
            TextView followText = (TextView) rootView.findViewById(id);
            if (followText != null) {
                id = 2131363037;
                TextView likesText = (TextView) rootView.findViewById(id);
                if (likesText != null) {
                    id = 2131363039;
                    TextView sharesText = (TextView) rootView.findViewById(id);
                    if (sharesText != null) {
                        // The same integer is used for titleText in ItemVideoDetailBinding. This
                        // is not a conflict because findViewById searches only below rootView.
                        id = 2131363855;
                        TextView viewsText = (TextView) rootView.findViewById(id);
                        if (viewsText != null) {
                            // Casts the root to ConstraintLayout only after all five children are
                            // found.
                            return new StatsPanelBinding((ConstraintLayout) rootView, commentsText, followText, likesText, sharesText, viewsText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static StatsPanelBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static StatsPanelBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false; then the root gets no parent-derived
        // layout params.
        View root = from.inflate(2131558571, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
