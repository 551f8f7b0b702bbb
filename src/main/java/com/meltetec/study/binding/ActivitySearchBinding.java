/*
 * Ties a LinearLayout-rooted layout to typed fields for an EditText, a TitleBar and a TextView.
 * inflate builds the tree from R.layout.activity_my_edit, and bind resolves the three children in
 * that order, throwing on the first one missing.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class ActivitySearchBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;
    public final EditText inputText;
    public final TitleBar titleBar;
    public final TextView valueText;

    private ActivitySearchBinding(LinearLayout linearLayout, EditText editText, TitleBar titleBar, TextView textView) {
        this.rootView = linearLayout;
        this.inputText = editText;
        this.titleBar = titleBar;
        this.valueText = textView;
    }

    public static ActivitySearchBinding bind(View view) {
        // If the EditText exists but the TitleBar does not, i is 2131362480 when the throw runs,
        // so the message names the title bar's ID.
        int i = 2131362477;
        EditText editText = (EditText) view.findViewById(2131362477);
        if (editText != null) {
            i = 2131362480;
            TitleBar titleBar = (TitleBar) view.findViewById(2131362480);
            if (titleBar != null) {
                i = 2131363939;
                TextView textView = (TextView) view.findViewById(2131363939);
                if (textView != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new ActivitySearchBinding((LinearLayout) view, editText, titleBar, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivitySearchBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySearchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With attachToRoot false, inflate returns the new root so bind receives it, not the
        // parent.
        View inflate = layoutInflater.inflate(R.layout.activity_my_edit, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null whenever z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root, typed as LinearLayout.
     */
    @Override // c.h.a
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
