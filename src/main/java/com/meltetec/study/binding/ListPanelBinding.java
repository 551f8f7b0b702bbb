/*
 * Binds a panel whose ConstraintLayout root holds a RecyclerView, an empty-state image and title,
 * subtitle and footer texts. inflate builds the tree from a raw layout resource integer and passes
 * it to bind. bind looks up the five children and throws, naming the missing ID, if any is absent.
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

public final class ListPanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView emptyImage;
    public final RecyclerView list;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView footerText;

    /**
     * The parameter order here (list, emptyImage, titleText, subtitleText) differs from the field
     * declaration order, so bind must pass its arguments in this order.
     */
    private ListPanelBinding(ConstraintLayout rootView, RecyclerView list, ImageView emptyImage, TextView titleText, TextView subtitleText, TextView footerText) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.list = list;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.footerText = footerText;
    }

    /**
     * Lookups run in the order list, emptyImage, titleText, subtitleText, footerText. id always
     * holds the ID of the last attempted lookup, so a failure on, say, subtitleText leaves id at
     * that value for the exception.
     */
    public static ListPanelBinding bind(View rootView) {
        int id = 2131361987;
        RecyclerView list = (RecyclerView) rootView.findViewById(id);
        if (list != null) {
            id = 2131362866;
            ImageView emptyImage = (ImageView) rootView.findViewById(id);
            if (emptyImage != null) {
                id = 2131364039;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = 2131364060;
                    TextView subtitleText = (TextView) rootView.findViewById(id);
                    if (subtitleText != null) {
                        id = 2131364121;
                        TextView footerText = (TextView) rootView.findViewById(id);
                        if (footerText != null) {
                            // The root is cast to ConstraintLayout only after all five lookups
                            // succeed; any other root type throws ClassCastException here.
                            return new ListPanelBinding((ConstraintLayout) rootView, list, emptyImage, titleText, subtitleText, footerText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ListPanelBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static ListPanelBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the manual addView below controls when the root enters the
        // parent.
        View root = from.inflate(2131558777, parent, false);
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
