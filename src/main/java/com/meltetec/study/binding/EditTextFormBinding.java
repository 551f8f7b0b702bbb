/*
 * Wraps the edit_text_form layout: an icon, two DeleteEditText inputs and two labels under a
 * ConstraintLayout root. inflate always hands the new tree to bind. bind checks the five ids in
 * the order icon, first_input, second_input, first_label, second_label, and builds the holder only
 * when all of them resolve.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

public final class EditTextFormBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView icon;

    public final DeleteEditText firstInput;

    public final TextView firstLabel;

    public final DeleteEditText secondInput;

    public final TextView secondLabel;

    /**
     * The inputs come before the labels here, matching the lookup order in bind rather than the
     * order the fields are declared in.
     */
    private EditTextFormBinding(ConstraintLayout root, ImageView icon, DeleteEditText firstInput,
            DeleteEditText secondInput, TextView firstLabel, TextView secondLabel) {
        this.root = root;
        this.icon = icon;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static EditTextFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditTextFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never handed to the inflater. Passing parent only shapes the root's
        // layout params, and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.edit_text_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout and
     * it contains all five ids. findViewById searches the root and all of its descendants.
     */
    public static EditTextFormBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.first_input;
            DeleteEditText firstInput = rootView.findViewById(id);
            if (firstInput == null) {
                break missingId;
            }

            id = R.id.second_input;
            DeleteEditText secondInput = rootView.findViewById(id);
            if (secondInput == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstLabel = rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            // The cast happens only after every child is found, so a missing child is reported as
            // missing even if the root type is also wrong.
            return new EditTextFormBinding((ConstraintLayout) rootView, icon, firstInput,
                    secondInput, firstLabel, secondLabel);
        }
        // When both inputs are absent, only first_input is named, because the block is left at the
        // first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
