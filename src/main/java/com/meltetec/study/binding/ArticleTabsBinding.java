/*
 * Holds typed references to the views of one inflated screen: a radio group with two tabs, a
 * refresh container around a RecyclerView, a loading view, empty-state text and image, a retry
 * text, a constraint layout, a title bar and a footer text. The inflate overloads build the view
 * tree and pass it to bind. bind finds each child by ID once and throws if any is missing. Callers
 * then read the views through the public final fields and getRoot. Every field is set once in the
 * private constructor, so a binding stays tied to the tree it was built from.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ArticleTabsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioGroup tabGroup;
    /**
     * Holds the SmartRefreshLayout found in bind, which the constructor receives as its
     * refreshLayout argument.
     */
    public final SmartRefreshLayout connectionsLayout;
    public final RecyclerView recyclerView;
    public final RadioButton firstTab;
    public final RadioButton secondTab;
    public final MLoadingView loadingView;
    public final TextView emptyText;
    public final ImageView emptyImage;
    public final TextView retryText;
    /**
     * Holds the ConstraintLayout that the constructor receives as contentLayout.
     */
    public final ConstraintLayout openLocationLayout;
    public final TitleBar titleBar;
    public final TextView footerText;

    /**
     * All arguments are positional and several share a type, so the argument order in bind must
     * match this parameter list; swapping two TextViews would still compile.
     */
    private ArticleTabsBinding(LinearLayout rootView, RadioGroup tabGroup, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, RadioButton firstTab, RadioButton secondTab, MLoadingView loadingView, TextView emptyText, ImageView emptyImage, TextView retryText, ConstraintLayout contentLayout, TitleBar titleBar, TextView footerText) {
        this.rootView = rootView;
        this.tabGroup = tabGroup;
        this.connectionsLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.loadingView = loadingView;
        this.emptyText = emptyText;
        this.emptyImage = emptyImage;
        this.retryText = retryText;
        this.openLocationLayout = contentLayout;
        this.titleBar = titleBar;
        this.footerText = footerText;
    }

    /**
     * Looks up the required children in a fixed order and sets id before each lookup. When a
     * lookup returns null, every remaining nested check falls through and the exception names that
     * exact ID. For example, if the RecyclerView is absent, the group and refresh layout are
     * found, id is left at the RecyclerView's ID, and the message names that resource. The root is
     * cast to LinearLayout only after all twelve children are found, so a root of another type
     * throws ClassCastException at that point.
     */
    public static ArticleTabsBinding bind(View rootView) {
        int id = 2131362304;
        RadioGroup tabGroup = (RadioGroup) rootView.findViewById(id);
        if (tabGroup != null) {
            id = 2131362305;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
            if (refreshLayout != null) {
                id = 2131362307;
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                if (recyclerView != null) {
                    id = R.id.first_tab;
                    RadioButton firstTab = (RadioButton) rootView.findViewById(id);
                    if (firstTab != null) {
                        id = R.id.second_tab;
                        RadioButton secondTab = (RadioButton) rootView.findViewById(id);
                        if (secondTab != null) {
                            id = 2131363074;
                            MLoadingView loadingView = (MLoadingView) rootView.findViewById(id);
                            if (loadingView != null) {
                                id = 2131363077;
                                TextView emptyText = (TextView) rootView.findViewById(id);
                                if (emptyText != null) {
                                    id = 2131363078;
                                    ImageView emptyImage = (ImageView) rootView.findViewById(id);
                                    if (emptyImage != null) {
                                        id = 2131363080;
                                        TextView retryText = (TextView) rootView.findViewById(id);
                                        if (retryText != null) {
                                            id = 2131363263;
                                            ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
                                            if (contentLayout != null) {
                                                id = R.id.title_bar;
                                                TitleBar titleBar = (TitleBar) rootView.findViewById(id);
                                                if (titleBar != null) {
                                                    id = 2131363858;
                                                    TextView footerText = (TextView) rootView.findViewById(id);
                                                    if (footerText != null) {
                                                        return new ArticleTabsBinding((LinearLayout) rootView, tabGroup, refreshLayout, recyclerView, firstTab, secondTab, loadingView, emptyText, emptyImage, retryText, contentLayout, titleBar, footerText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns the integer ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Builds a detached tree; the caller must add getRoot() to a hierarchy itself.
     */
    public static ArticleTabsBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static ArticleTabsBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the inflater build layout params from a non-null parent, so the
        // addView below keeps the root's XML sizing; with a null parent the root gets no
        // parent-derived params.
        View root = from.inflate(R.layout.activity_connections_layout, parent, false);
        // With attachToParent true, parent must be non-null, otherwise addView throws
        // NullPointerException.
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
