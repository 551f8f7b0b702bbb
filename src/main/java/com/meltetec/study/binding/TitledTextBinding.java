/*
 * Binds a LinearLayout screen with a title bar and three text views. inflate creates the layout
 * and passes it to bind, which resolves the title text, subtitle text, title bar and footer text
 * in that order. It throws on the first one missing, so no field of a returned binding is null.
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

public final class TitledTextBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TitleBar titleBar;

    public final TextView footerText;

    private TitledTextBinding(LinearLayout rootView, TextView titleText, TextView subtitleText, TitleBar titleBar, TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.titleBar = titleBar;
        this.footerText = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TitledTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TitledTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation passes attachToRoot false; attaching is left to addView, which requires a
        // non-null viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_safe_verification, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static TitledTextBinding bind(View view) {
        // id follows each lookup. If the title bar is missing, the message names its id, and the
        // footer text is not searched.
        int id = 2131362117;
        TextView titleText = (TextView) view.findViewById(2131362117);
        if (titleText != null) {
            id = 2131362139;
            TextView subtitleText = (TextView) view.findViewById(2131362139);
            if (subtitleText != null) {
                id = R.id.title_bar;
                // The TitleBar cast fails with ClassCastException if the view carrying this id is
                // of a different type.
                TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
                if (titleBar != null) {
                    id = 2131364041;
                    TextView footerText = (TextView) view.findViewById(2131364041);
                    if (footerText != null) {
                        // The root must be a LinearLayout for this cast to succeed, after all four
                        // children were found.
                        return new TitledTextBinding((LinearLayout) view, titleText, subtitleText, titleBar, footerText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
