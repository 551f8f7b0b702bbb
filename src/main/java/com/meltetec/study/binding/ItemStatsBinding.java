/*
 * Binds a stats layout whose ConstraintLayout root contains an image and three text views. The
 * root is also reported as a content container, so two fields refer to one object. inflate builds
 * the tree and delegates to bind, which validates the four real child lookups in order.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemStatsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivClose;

    /**
     * clLayoutTips ends up as the same instance that getRoot returns; bind passes the root for
     * both.
     */
    public final ConstraintLayout clLayoutTips;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final TextView tertiaryText;

    private ItemStatsBinding(ConstraintLayout rootView, ImageView image, ConstraintLayout content, TextView primaryText, TextView secondaryText, TextView tertiaryText) {
        this.rootView = rootView;
        this.ivClose = image;
        this.clLayoutTips = content;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemStatsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemStatsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The root is added to viewGroup only on request, so a caller passing attachToParent false
        // must add it itself.
        View root = layoutInflater.inflate(2131558820, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemStatsBinding bind(View view) {
        // The image is the first required child. The content view takes no lookup, so id is not
        // changed for it and it can never appear in the failure message.
        int id = 2131362049;
        ImageView image = (ImageView) view.findViewById(2131362049);
        if (image != null) {
            // The root layout is also exposed as the content view.
            ConstraintLayout content = (ConstraintLayout) view;
            id = 2131364106;
            TextView primaryText = (TextView) view.findViewById(2131364106);
            if (primaryText != null) {
                id = 2131364108;
                TextView secondaryText = (TextView) view.findViewById(2131364108);
                if (secondaryText != null) {
                    id = 2131364110;
                    TextView tertiaryText = (TextView) view.findViewById(2131364110);
                    if (tertiaryText != null) {
                        // content appears twice in the argument list: once as rootView and once
                        // for clLayoutTips. The cast above has already required a ConstraintLayout
                        // root.
                        return new ItemStatsBinding(content, image, content, primaryText, secondaryText, tertiaryText);
                    }
                }
            }
        }
        // Only the image and the three text ids can be reported here, in that order of checking.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
