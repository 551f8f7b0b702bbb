/*
 * Inflates tab_header and binds two icons, a tab indicator and a FrameLayout container under a
 * LinearLayout root. inflate delegates to bind, which searches the four ids in order, stops at the
 * first missing one and reports it by resource name. When all four are found, bind returns the
 * holder.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabHeaderBinding implements ViewBinding {

    private final LinearLayout rootLayout;


    public final ImageView leftIcon;


    public final ImageView rightIcon;


    public final MagicIndicator indicatorView;


    public final FrameLayout containerLayout;

    private TabHeaderBinding(LinearLayout rootLayout, ImageView leftIcon, ImageView rightIcon,
                             MagicIndicator indicatorView, FrameLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.indicatorView = indicatorView;
        this.containerLayout = containerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static TabHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            // leftIcon is found under R.id.icon_image, an id that empty_list also uses. The search
            // is confined to this root's subtree, so the shared id only resolves among
            // tab_header's views.
            id = R.id.icon_image;
            ImageView leftIcon = rootView.findViewById(id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            MagicIndicator indicatorView = rootView.findViewById(id);
            if (indicatorView == null) {
                break missingId;
            }

            // This is the last lookup; if it succeeds, the return below exits before the exception
            // code is reached.
            id = R.id.container_layout;
            FrameLayout containerLayout = rootView.findViewById(id);
            if (containerLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every child was found, so a wrong
            // root type gives ClassCastException rather than the missing-view message.
            return new TabHeaderBinding((LinearLayout) rootView, leftIcon, rightIcon, indicatorView,
                    containerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
