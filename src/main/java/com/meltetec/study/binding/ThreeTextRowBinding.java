/*
 * Binds the three_text_row layout: a divider and three TextViews under a ConstraintLayout root.
 * Both inflate overloads finish in bind, which finds divider, first_text, second_text and
 * third_text in that order and throws on the first one that is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ThreeTextRowBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final View divider;

    /**
     * Holds the TextView found under R.id.first_text.
     */
    public final TextView contentTv;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * firstText is stored in contentTv; the other parameters keep their names.
     */
    private ThreeTextRowBinding(ConstraintLayout root, View divider, TextView firstText,
            TextView secondText, TextView thirdText) {
        this.root = root;
        this.divider = divider;
        this.contentTv = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ThreeTextRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached and attached by hand only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.three_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeTextRowBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            // Typed as View, so the divider lookup accepts any view type under this id.
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.first_text;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            // Reached only when all four lookups returned non-null; the root must also be a
            // ConstraintLayout, or the cast throws.
            return new ThreeTextRowBinding((ConstraintLayout) rootView, divider, firstText,
                    secondText, thirdText);
        }
        // If first_text is absent, the exception names first_text even when second_text and
        // third_text are absent too, because the block stops at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
