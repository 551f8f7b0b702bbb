/*
 * Wraps the views of the dialog_technician_order_detail_layout tree: an icon, three linear
 * containers, a TitleBar and two text views. Both inflate overloads create the layout and pass the
 * root to bind. bind casts the root first, then looks up the seven child views in order, and
 * builds the instance only if all exist. Otherwise it throws with the resource name of the first
 * missing id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitleBarPageBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes this same object again as clLayout.
     */
    private final ConstraintLayout root;

    /**
     * Always the same object as root, because bind passes rootView for both. Code using clLayout
     * is working on the root itself, not on a nested layout.
     */
    public final ConstraintLayout clLayout;

    public final ImageView iconImage;

    public final LinearLayout leftLayout;

    public final LinearLayout centerLayout;

    public final LinearLayout rightLayout;

    public final TitleBar titleBar;

    public final TextView primaryText;

    public final TextView secondaryText;

    /**
     * Only bind calls this; contentLayout is stored as clLayout, and every other argument is a
     * view already found by bind.
     */
    private TitleBarPageBinding(ConstraintLayout root, ConstraintLayout contentLayout,
            ImageView iconImage, LinearLayout leftLayout, LinearLayout centerLayout,
            LinearLayout rightLayout, TitleBar titleBar, TextView primaryText,
            TextView secondaryText) {
        this.root = root;
        this.clLayout = contentLayout;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.titleBar = titleBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static TitleBarPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleBarPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false lets the parent supply layout params without attaching; addView below
        // attaches only when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_technician_order_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other lookups, the root is used directly as a layout rather than searched for by
     * id.
     */
    public static TitleBarPageBinding bind(View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before any missing view is reported.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.icon_image;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.left_layout;
            LinearLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.center_layout;
            LinearLayout centerLayout = rootView.findViewById(id);
            if (centerLayout == null) {
                break missingId;
            }

            id = R.id.right_layout;
            LinearLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.primary_text;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views. rootView is passed twice: once
            // as root and once as the already cast contentLayout.
            return new TitleBarPageBinding((ConstraintLayout) rootView, contentLayout, iconImage,
                    leftLayout, centerLayout, rightLayout, titleBar, primaryText, secondaryText);
        }
        // Only a failed lookup leads here; getResourceName turns the saved numeric id into its
        // full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
