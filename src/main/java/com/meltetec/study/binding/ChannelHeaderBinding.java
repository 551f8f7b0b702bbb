/*
 * Wraps a small header layout whose ConstraintLayout root holds an icon, a ChannelView and a text
 * label. inflate builds the layout from a resource constant and passes it to bind. bind checks the
 * three children in order and reports the first one it cannot find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.channelview.ChannelView;
import com.meltetec.study.R;

public final class ChannelHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView icon;

    public final ChannelView channelView;

    public final TextView label;

    private ChannelHeaderBinding(ConstraintLayout rootView, ImageView icon, ChannelView channelView, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.channelView = channelView;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ChannelHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ChannelHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here too, so the returned root is the inflated layout itself;
        // attaching happens only through the explicit addView below.
        View root = layoutInflater.inflate(R.layout.fragment_channel_sort, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ChannelHeaderBinding bind(View view) {
        // Lookup order is icon, channel view, then label. id trails that order so the exception
        // names the missing view.
        int id = 2131362035;
        ImageView icon = (ImageView) view.findViewById(2131362035);
        if (icon != null) {
            id = 2131362216;
            // The cast requires that the view with this id really is a ChannelView. A view of
            // another type gives ClassCastException instead of the missing-view message.
            ChannelView channelView = (ChannelView) view.findViewById(2131362216);
            if (channelView != null) {
                id = 2131364121;
                TextView label = (TextView) view.findViewById(2131364121);
                if (label != null) {
                    return new ChannelHeaderBinding((ConstraintLayout) view, icon, channelView, label);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
