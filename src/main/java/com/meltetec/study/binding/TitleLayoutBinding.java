/*
 * Binds a screen with a LinearLayout root that holds a title bar, an inner LinearLayout and two
 * text views. inflate uses R.layout.activity_not_received_code and passes the tree to bind, which
 * throws naming the first missing child.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class TitleLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Holds the TextView that the constructor receives as bodyText.
     */
    public final TextView tvBindPhoneTitle;
    public final TitleBar titleBar;
    /**
     * A LinearLayout, not a text view, despite the field name; it holds the view the constructor
     * receives as contentLayout.
     */
    public final LinearLayout tvBindPhoneContent;
    public final TextView titleText;

    private TitleLayoutBinding(LinearLayout rootView, TextView bodyText, TitleBar titleBar, LinearLayout contentLayout, TextView titleText) {
        this.rootView = rootView;
        this.tvBindPhoneTitle = bodyText;
        this.titleBar = titleBar;
        this.tvBindPhoneContent = contentLayout;
        this.titleText = titleText;
    }

    /**
     * Four nested lookups in the order bodyText, titleBar, contentLayout, titleText.
     * R.id.title_bar is also looked up by ArticleTabsBinding; each search is limited to its own
     * root.
     */
    public static TitleLayoutBinding bind(View rootView) {
        int id = 2131362144;
        TextView bodyText = (TextView) rootView.findViewById(id);
        if (bodyText != null) {
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) rootView.findViewById(id);
            if (titleBar != null) {
                id = 2131363908;
                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
                if (contentLayout != null) {
                    id = 2131363909;
                    TextView titleText = (TextView) rootView.findViewById(id);
                    if (titleText != null) {
                        // Casts the root to LinearLayout only after all four children are found.
                        return new TitleLayoutBinding((LinearLayout) rootView, bodyText, titleBar, contentLayout, titleText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static TitleLayoutBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static TitleLayoutBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; the branch below adds the root to parent only when asked,
        // and parent must then be non-null.
        View root = from.inflate(R.layout.activity_not_received_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
