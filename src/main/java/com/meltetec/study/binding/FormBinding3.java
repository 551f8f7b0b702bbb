/*
 * Binds the layout_input_form_default3 layout. It exposes six ConstraintLayout rows with six
 * TextViews numbered 0 to 5, one EditText and a TitleBar. inflate builds the tree and hands its
 * root to bind, which looks up all fourteen children in a fixed order. bind either returns a fully
 * populated instance or throws on the first missing child. Every field is final and non-null once
 * construction succeeds, so callers can use any of them without null checks.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class FormBinding3 implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * defIem0 to defIem5 and moduleName0 to moduleName5 share index suffixes, but the binding
     * keeps them as separate fields and does not tie a row to the TextView with the same number.
     */
    public final ConstraintLayout defIem0;

    public final ConstraintLayout defIem1;

    public final ConstraintLayout defIem2;

    public final ConstraintLayout defIem3;

    public final ConstraintLayout defIem4;

    public final ConstraintLayout defIem5;

    public final EditText inputTxt;

    public final TitleBar mTitleBar;

    public final TextView moduleName0;

    public final TextView moduleName1;

    public final TextView moduleName2;

    public final TextView moduleName3;

    public final TextView moduleName4;

    public final TextView moduleName5;

    /**
     * Parameters map to fields one to one in the same order. Swapping two arguments of the same
     * type in the call in bind would still compile but would bind the wrong views.
     */
    private FormBinding3(LinearLayout rootView, ConstraintLayout defIem0,
            ConstraintLayout defIem1, ConstraintLayout defIem2, ConstraintLayout defIem3,
            ConstraintLayout defIem4, ConstraintLayout defIem5, EditText inputTxt,
            TitleBar mTitleBar, TextView moduleName0, TextView moduleName1, TextView moduleName2,
            TextView moduleName3, TextView moduleName4, TextView moduleName5) {
        this.rootView = rootView;
        this.defIem0 = defIem0;
        this.defIem1 = defIem1;
        this.defIem2 = defIem2;
        this.defIem3 = defIem3;
        this.defIem4 = defIem4;
        this.defIem5 = defIem5;
        this.inputTxt = inputTxt;
        this.mTitleBar = mTitleBar;
        this.moduleName0 = moduleName0;
        this.moduleName1 = moduleName1;
        this.moduleName2 = moduleName2;
        this.moduleName3 = moduleName3;
        this.moduleName4 = moduleName4;
        this.moduleName5 = moduleName5;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FormBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_input_form_default3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormBinding3 bind(View rootView) {
        // id is reassigned before every lookup so that, on a break, it holds the ID that failed.
        int id;
        missingId: {
            id = R.id.def_iem0;
            ConstraintLayout defIem0 = rootView.findViewById(id);
            if (defIem0 == null) {
                break missingId;
            }

            id = R.id.def_iem1;
            ConstraintLayout defIem1 = rootView.findViewById(id);
            if (defIem1 == null) {
                break missingId;
            }

            id = R.id.def_iem2;
            ConstraintLayout defIem2 = rootView.findViewById(id);
            if (defIem2 == null) {
                break missingId;
            }

            id = R.id.def_iem3;
            ConstraintLayout defIem3 = rootView.findViewById(id);
            if (defIem3 == null) {
                break missingId;
            }

            id = R.id.def_iem4;
            ConstraintLayout defIem4 = rootView.findViewById(id);
            if (defIem4 == null) {
                break missingId;
            }

            id = R.id.def_iem5;
            ConstraintLayout defIem5 = rootView.findViewById(id);
            if (defIem5 == null) {
                break missingId;
            }

            // The six rows are checked before the input and title bar, and those before the names,
            // so a layout missing both def_iem3 and moduleName3 reports def_iem3.
            id = R.id.input_txt;
            EditText inputTxt = rootView.findViewById(id);
            if (inputTxt == null) {
                break missingId;
            }

            id = R.id.mTitleBar;
            // findViewById casts to the declared type on assignment. An ID that resolves to a view
            // other than a TitleBar therefore throws ClassCastException here, not the
            // NullPointerException below.
            TitleBar mTitleBar = rootView.findViewById(id);
            if (mTitleBar == null) {
                break missingId;
            }

            id = R.id.moduleName0;
            TextView moduleName0 = rootView.findViewById(id);
            if (moduleName0 == null) {
                break missingId;
            }

            id = R.id.moduleName1;
            TextView moduleName1 = rootView.findViewById(id);
            if (moduleName1 == null) {
                break missingId;
            }

            id = R.id.moduleName2;
            TextView moduleName2 = rootView.findViewById(id);
            if (moduleName2 == null) {
                break missingId;
            }

            id = R.id.moduleName3;
            TextView moduleName3 = rootView.findViewById(id);
            if (moduleName3 == null) {
                break missingId;
            }

            id = R.id.moduleName4;
            TextView moduleName4 = rootView.findViewById(id);
            if (moduleName4 == null) {
                break missingId;
            }

            id = R.id.moduleName5;
            TextView moduleName5 = rootView.findViewById(id);
            if (moduleName5 == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new FormBinding3((LinearLayout) rootView, defIem0, defIem1, defIem2, defIem3,
                    defIem4, defIem5, inputTxt, mTitleBar, moduleName0, moduleName1, moduleName2,
                    moduleName3, moduleName4, moduleName5);
        }
        // Only the first missing ID is reported; later IDs are never checked once one lookup
        // fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
