/*
 * Binds a list-item layout with a ConstraintLayout root to nine child views: a badge, a label,
 * icon, caption and arrow row, and a nested detail panel with its own label, icon and caption.
 * inflate creates the view tree and delegates to bind. bind resolves each child by id in a set
 * order and throws as soon as one is missing, so the ten fields are all non-null once construction
 * succeeds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * badge is typed only as View, so bind applies no cast to it and accepts whatever widget type
     * carries that id.
     */
    public final View badge;

    public final TextView label;

    public final ImageView icon;

    public final TextView caption;

    public final ImageView arrow;

    /**
     * The three detail fields below sit under this panel in the field list, yet bind finds them
     * from the root view. findViewById searches the whole subtree, not just direct children.
     */
    public final ConstraintLayout detailPanel;

    public final TextView detailLabel;

    public final ImageView detailIcon;

    public final TextView detailCaption;

    private CardListItemBinding(ConstraintLayout rootView, View badge, TextView label, ImageView icon, TextView caption, ImageView arrow, ConstraintLayout detailPanel, TextView detailLabel, ImageView detailIcon, TextView detailCaption) {
        this.rootView = rootView;
        this.badge = badge;
        this.label = label;
        this.icon = icon;
        this.caption = caption;
        this.arrow = arrow;
        this.detailPanel = detailPanel;
        this.detailLabel = detailLabel;
        this.detailIcon = detailIcon;
        this.detailCaption = detailCaption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CardListItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static CardListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is passed as false so inflate returns the layout's own root rather than the
        // parent. The optional addView then attaches it, which requires a non-null viewGroup.
        View root = layoutInflater.inflate(2131558763, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static CardListItemBinding bind(View view) {
        // The nine lookups run in declaration order and stop at the first null. For example, if
        // the arrow (fifth) is missing, id still holds the arrow's id at the throw, and the last
        // four ids are never searched.
        int id = 2131362019;
        View badge = view.findViewById(2131362019);
        if (badge != null) {
            id = 2131362048;
            TextView label = (TextView) view.findViewById(2131362048);
            if (label != null) {
                id = 2131363419;
                ImageView icon = (ImageView) view.findViewById(2131363419);
                if (icon != null) {
                    id = 2131363420;
                    TextView caption = (TextView) view.findViewById(2131363420);
                    if (caption != null) {
                        id = 2131363424;
                        ImageView arrow = (ImageView) view.findViewById(2131363424);
                        if (arrow != null) {
                            id = 2131363425;
                            ConstraintLayout detailPanel = (ConstraintLayout) view.findViewById(2131363425);
                            if (detailPanel != null) {
                                id = 2131363426;
                                TextView detailLabel = (TextView) view.findViewById(2131363426);
                                if (detailLabel != null) {
                                    id = 2131363668;
                                    ImageView detailIcon = (ImageView) view.findViewById(2131363668);
                                    if (detailIcon != null) {
                                        id = 2131364068;
                                        TextView detailCaption = (TextView) view.findViewById(2131364068);
                                        if (detailCaption != null) {
                                            // The cast assumes the inflated root is a
                                            // ConstraintLayout; a different root type would raise
                                            // ClassCastException here rather than the missing-view
                                            // exception.
                                            return new CardListItemBinding((ConstraintLayout) view, badge, label, icon, caption, arrow, detailPanel, detailLabel, detailIcon, detailCaption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored integer id into its resource name so the message
        // identifies which required view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
