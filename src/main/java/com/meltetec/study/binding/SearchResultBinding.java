/*
 * Binds a search screen: a header layout with a back image, an edit field and a clear image, plus
 * a loading view and a refresh container around a RecyclerView, all under a ConstraintLayout root.
 * inflate builds the tree from R.layout.fragment_fans and passes it to bind, which checks all
 * seven children before building the binding. Callers reach the views through the public final
 * fields, each set once in the constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SearchResultBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView backImage;
    /**
     * Holds the EditText that the constructor receives as searchEdit.
     */
    public final EditText editSearch;
    /**
     * Holds the header ConstraintLayout, which is separate from the ConstraintLayout root returned
     * by getRoot.
     */
    public final ConstraintLayout layoutSearch;
    public final MLoadingView loadingView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    /**
     * Holds the ImageView that the constructor receives as clearImage.
     */
    public final ImageView btnSearchCancel;

    private SearchResultBinding(ConstraintLayout rootView, ImageView backImage, EditText searchEdit, ConstraintLayout headerLayout, MLoadingView loadingView, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, ImageView clearImage) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.editSearch = searchEdit;
        this.layoutSearch = headerLayout;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.btnSearchCancel = clearImage;
    }

    /**
     * Seven lookups in a fixed order, each nested inside the previous non-null check. When a child
     * is missing, id already holds that child's ID, so the exception reports it. For example, if
     * the refresh layout is absent, id stays at its ID after the back image, edit text, header and
     * loading view are found.
     */
    public static SearchResultBinding bind(View rootView) {
        int id = 2131362135;
        ImageView backImage = (ImageView) rootView.findViewById(id);
        if (backImage != null) {
            id = 2131362475;
            EditText searchEdit = (EditText) rootView.findViewById(id);
            if (searchEdit != null) {
                id = 2131362962;
                ConstraintLayout headerLayout = (ConstraintLayout) rootView.findViewById(id);
                if (headerLayout != null) {
                    // The same integer ID is looked up for the loading view in ArticleTabsBinding.
                    // findViewById searches only within rootView, so the two layouts do not
                    // collide.
                    id = 2131363074;
                    MLoadingView loadingView = (MLoadingView) rootView.findViewById(id);
                    if (loadingView != null) {
                        id = 2131363496;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
                        if (refreshLayout != null) {
                            id = 2131363550;
                            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                            if (recyclerView != null) {
                                id = 2131363609;
                                ImageView clearImage = (ImageView) rootView.findViewById(id);
                                if (clearImage != null) {
                                    // rootView is cast to ConstraintLayout here; a root of another
                                    // type throws ClassCastException after all children are found.
                                    return new SearchResultBinding((ConstraintLayout) rootView, backImage, searchEdit, headerLayout, loadingView, refreshLayout, recyclerView, clearImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SearchResultBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static SearchResultBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        View root = from.inflate(R.layout.fragment_fans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
