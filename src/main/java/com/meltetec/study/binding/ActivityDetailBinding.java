/*
 * Gives typed access to the children of one inflated layout, so callers can reach nine views
 * without looking them up. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves each required child by ID in a fixed order, stops at the first one absent,
 * and then builds an immutable instance whose getRoot returns the ConstraintLayout that was passed
 * in.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class ActivityDetailBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView footerText;
    public final TextView dateText;
    public final TextView actionText;
    public final NestedScrollView scrollView;
    public final TextView contentText;
    public final LinearLayout titleLayout;
    /**
     * Typed as plain View, so any view class under its ID satisfies bind.
     */
    public final View dividerView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityDetailBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, NestedScrollView nestedScrollView, TextView textView4, LinearLayout linearLayout, View view, TextView textView5, TextView textView6) {
        this.rootView = constraintLayout;
        this.footerText = textView;
        this.dateText = textView2;
        this.actionText = textView3;
        this.scrollView = nestedScrollView;
        this.contentText = textView4;
        this.titleLayout = linearLayout;
        this.dividerView = view;
        this.subtitleText = textView5;
        this.titleText = textView6;
    }

    public static ActivityDetailBinding bind(View view) {
        // i is set to each ID just before its lookup, so when a lookup returns null the throw
        // below reports that child; for example, if only the scroll view is missing, i is
        // 2131361927 when the chain exits.
        int i = 2131361920;
        // Each cast assumes the view under that ID has the declared class; a different class
        // throws ClassCastException here, not the NullPointerException below.
        TextView textView = (TextView) view.findViewById(2131361920);
        if (textView != null) {
            i = 2131361921;
            TextView textView2 = (TextView) view.findViewById(2131361921);
            if (textView2 != null) {
                i = 2131361924;
                TextView textView3 = (TextView) view.findViewById(2131361924);
                if (textView3 != null) {
                    i = 2131361927;
                    NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(2131361927);
                    if (nestedScrollView != null) {
                        i = 2131361928;
                        TextView textView4 = (TextView) view.findViewById(2131361928);
                        if (textView4 != null) {
                            i = 2131362017;
                            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131362017);
                            if (linearLayout != null) {
                                i = 2131362785;
                                // No cast here, so this lookup cannot fail on the view's class.
                                View findViewById = view.findViewById(2131362785);
                                if (findViewById != null) {
                                    i = 2131363238;
                                    TextView textView5 = (TextView) view.findViewById(2131363238);
                                    if (textView5 != null) {
                                        i = 2131364342;
                                        TextView textView6 = (TextView) view.findViewById(2131364342);
                                        if (textView6 != null) {
                                            // The root is cast only once every child has been
                                            // found, so a root that is not a ConstraintLayout
                                            // throws ClassCastException at this point.
                                            return new ActivityDetailBinding((ConstraintLayout) view, textView, textView2, textView3, nestedScrollView, textView4, linearLayout, findViewById, textView5, textView6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID in i
        // into its resource name for the message, and it throws its own exception if these
        // resources do not know the ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityDetailBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false even when z is true, so inflate returns the new root rather
        // than the parent; the parent, if given, is still used to build layout params, and
        // attaching is done by hand below.
        View inflate = layoutInflater.inflate(2131558559, viewGroup, false);
        if (z) {
            // Precondition: when z is true, viewGroup must be non-null, because addView is called
            // on it.
            viewGroup.addView(inflate);
        }
        // bind runs after attaching, so if a child is missing the exception is thrown with the
        // view already added to the parent.
        return bind(inflate);
    }

    /**
     * Returns the root passed to the constructor, typed as ConstraintLayout instead of View.
     */
    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
