/*
 * Binds a screen with a ConstraintLayout root that holds four ViewStub placeholders and a title
 * bar. inflate builds it and bind resolves the four stubs and the title bar in order, failing with
 * the first missing id. The stub fields let callers inflate each placeholder later through the
 * stored ViewStub reference.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class StubScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * These fields keep the ViewStub objects themselves. Once a stub is inflated it removes itself
     * from its parent, and the field still points at the detached stub.
     */
    public final ViewStub firstStub;

    public final ViewStub secondStub;

    public final ViewStub thirdStub;

    public final ViewStub fourthStub;

    public final TitleBar titleBar;

    private StubScreenBinding(ConstraintLayout rootView, ViewStub firstStub, ViewStub secondStub, ViewStub thirdStub, ViewStub fourthStub, TitleBar titleBar) {
        this.rootView = rootView;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.thirdStub = thirdStub;
        this.fourthStub = fourthStub;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static StubScreenBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StubScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false returns the layout root unattached; the addView below attaches it
        // only on request.
        View root = layoutInflater.inflate(R.layout.activity_account_verification, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static StubScreenBinding bind(View view) {
        // bind must run while all four stubs are still in the hierarchy. A stub that was already
        // inflated is no longer found by id, and this method would then throw.
        int id = 2131362498;
        ViewStub firstStub = (ViewStub) view.findViewById(2131362498);
        if (firstStub != null) {
            id = 2131362502;
            ViewStub secondStub = (ViewStub) view.findViewById(2131362502);
            if (secondStub != null) {
                id = 2131362780;
                ViewStub thirdStub = (ViewStub) view.findViewById(2131362780);
                if (thirdStub != null) {
                    id = 2131363309;
                    ViewStub fourthStub = (ViewStub) view.findViewById(2131363309);
                    if (fourthStub != null) {
                        // The title bar's id comes from the R constant, not a literal. It is
                        // looked up only after all four stubs were found.
                        id = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
                        if (titleBar != null) {
                            // The ConstraintLayout cast on the root is applied only after every
                            // child lookup has succeeded.
                            return new StubScreenBinding((ConstraintLayout) view, firstStub, secondStub, thirdStub, fourthStub, titleBar);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
