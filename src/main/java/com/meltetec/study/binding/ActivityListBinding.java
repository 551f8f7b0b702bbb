/*
 * Binds a layout whose ConstraintLayout root holds a title bar, a refresh container, a
 * RecyclerView, a loading widget, a LinearLayout and two text views, each exposed as a typed final
 * field. inflate builds the tree and bind resolves the seven children in order, throwing on the
 * first one missing.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityListBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * The same instance as rootView; there is no lookup for it, so it can never be the missing
     * view.
     */
    public final ConstraintLayout clLayout;
    public final LinearLayout statusLayout;
    public final MLoadingView stateLayout;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;
    public final TextView countView;
    public final TextView noticeView;

    private ActivityListBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout, MLoadingView mLoadingView, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, TitleBar titleBar, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.clLayout = constraintLayout2;
        this.statusLayout = linearLayout;
        this.stateLayout = mLoadingView;
        this.refreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.countView = textView;
        this.noticeView = textView2;
    }

    public static ActivityListBinding bind(View view) {
        // The root view is also exposed as its own field.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // The root cast has already run, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when every child exists.
        int i = 2131363054;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131363054);
        if (linearLayout != null) {
            i = 2131363074;
            // Project widget; the view under this ID must be that class or the cast throws.
            MLoadingView mLoadingView = (MLoadingView) view.findViewById(2131363074);
            if (mLoadingView != null) {
                i = 2131363496;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view.findViewById(2131363496);
                if (smartRefreshLayout != null) {
                    i = 2131363557;
                    // The search starts from the root, not from inside refreshLayout, so the
                    // RecyclerView is found wherever it sits in the tree.
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(2131363557);
                    if (recyclerView != null) {
                        i = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
                        if (titleBar != null) {
                            i = 2131364016;
                            TextView textView = (TextView) view.findViewById(2131364016);
                            if (textView != null) {
                                i = 2131364017;
                                TextView textView2 = (TextView) view.findViewById(2131364017);
                                if (textView2 != null) {
                                    // Passing constraintLayout twice makes clLayout and getRoot()
                                    // return one object, so changes through either affect the same
                                    // view.
                                    return new ActivityListBinding(constraintLayout, constraintLayout, linearLayout, mLoadingView, smartRefreshLayout, recyclerView, titleBar, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // i still holds the ID whose lookup returned null, which getResourceName converts for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityListBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned view is the new root and not the parent.
        View inflate = layoutInflater.inflate(2131558848, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null when z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the stored root as a ConstraintLayout.
     */
    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
