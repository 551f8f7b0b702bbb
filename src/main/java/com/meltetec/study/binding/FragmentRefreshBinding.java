/*
 * Exposes a loading widget, a RecyclerView and a refresh container from a ConstraintLayout-rooted
 * layout. inflate builds the tree from R.layout.fragment_create_question and passes it to bind.
 * bind checks the three children in order and throws on the first one absent, naming its ID.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRefreshBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final MLoadingView loadingView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout smartRefreshLayout;

    private FragmentRefreshBinding(ConstraintLayout constraintLayout, MLoadingView mLoadingView, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout) {
        this.rootView = constraintLayout;
        this.loadingView = mLoadingView;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public static FragmentRefreshBinding bind(View view) {
        // i follows the current lookup; for example, a missing refresh container leaves i at
        // 2131363695 for the throw.
        int i = 2131363074;
        MLoadingView mLoadingView = (MLoadingView) view.findViewById(2131363074);
        if (mLoadingView != null) {
            i = 2131363558;
            // The search starts from the root, so the RecyclerView does not have to sit inside the
            // refresh container for bind to find it.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(2131363558);
            if (recyclerView != null) {
                i = 2131363695;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view.findViewById(2131363695);
                if (smartRefreshLayout != null) {
                    // The root is cast only after all three children are found; a
                    // non-ConstraintLayout root throws ClassCastException here.
                    return new FragmentRefreshBinding((ConstraintLayout) view, mLoadingView, recyclerView, smartRefreshLayout);
                }
            }
        }
        // getResourceName converts the numeric ID for the message, and it throws its own exception
        // if the ID is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentRefreshBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentRefreshBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // inflate returns the new root because attachToRoot is false; any attaching happens below.
        View inflate = layoutInflater.inflate(R.layout.fragment_create_question, viewGroup, false);
        if (z) {
            // Precondition: z true requires a non-null viewGroup.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the stored ConstraintLayout root.
     */
    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
