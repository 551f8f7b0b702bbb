/*
 * Binds a LinearLayout-rooted layout with four text views, an image and a nested ConstraintLayout,
 * each as a typed final field. inflate builds the tree and passes its root to bind. bind looks the
 * six children up one by one and throws on the first one missing, naming its ID.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemCommentBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The root is a LinearLayout, unlike contentLayout, which is a ConstraintLayout inside it.
     */
    private final LinearLayout rootView;
    public final TextView titleText;
    public final ImageView topImage;
    public final TextView subtitleText;
    public final ConstraintLayout contentLayout;
    public final TextView timeText;
    public final TextView countText;

    private ItemCommentBinding(LinearLayout linearLayout, TextView textView, ImageView imageView, TextView textView2, ConstraintLayout constraintLayout, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.titleText = textView;
        this.topImage = imageView;
        this.subtitleText = textView2;
        this.contentLayout = constraintLayout;
        this.timeText = textView3;
        this.countText = textView4;
    }

    public static ItemCommentBinding bind(View view) {
        // i always matches the lookup in progress; for example, if only the last text view is
        // missing, i is 2131364144 at the throw.
        int i = 2131361805;
        TextView textView = (TextView) view.findViewById(2131361805);
        if (textView != null) {
            i = 2131362507;
            ImageView imageView = (ImageView) view.findViewById(2131362507);
            if (imageView != null) {
                i = 2131362508;
                TextView textView2 = (TextView) view.findViewById(2131362508);
                if (textView2 != null) {
                    i = 2131362576;
                    // Searched from the root like the other children; bind does not require the
                    // text views to sit inside this layout.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131362576);
                    if (constraintLayout != null) {
                        i = 2131363459;
                        TextView textView3 = (TextView) view.findViewById(2131363459);
                        if (textView3 != null) {
                            i = 2131364144;
                            TextView textView4 = (TextView) view.findViewById(2131364144);
                            if (textView4 != null) {
                                // All six children are non-null here; the root cast requires a
                                // LinearLayout.
                                return new ItemCommentBinding((LinearLayout) view, textView, imageView, textView2, constraintLayout, textView3, textView4);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the ID for the message and throws its own exception if the ID
        // is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ItemCommentBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    public static ItemCommentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated root, not the parent, goes to bind.
        View inflate = layoutInflater.inflate(2131558657, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null whenever z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root typed as LinearLayout.
     */
    @Override // c.h.a
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
