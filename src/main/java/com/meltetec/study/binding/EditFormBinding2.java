/*
 * Binds the layout_input_form_edit2 layout. Two text inputs are looked up directly, and three
 * section roots are found by ID and then wrapped by the bind methods of ItemStatsBinding,
 * IconLabelBinding2 and CardItemBinding. inflate creates the view tree and delegates to bind,
 * which checks each ID in a fixed order and throws on the first one absent. The three section
 * objects are built from views inside the same root that this instance exposes.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class EditFormBinding2 implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText firstInput;

    public final EditText secondInput;

    public final ItemStatsBinding firstSection;

    public final IconLabelBinding2 secondSection;

    public final CardItemBinding thirdSection;

    /**
     * Arguments map to fields by position, for example inputTxt to firstInput and tvAnswer2 to
     * secondSection, so a call must keep this order.
     */
    private EditFormBinding2(LinearLayout rootView, EditText inputTxt, EditText inputTxt2,
            ItemStatsBinding tvAnswer1, IconLabelBinding2 tvAnswer2, CardItemBinding tvAnswer3) {
        this.rootView = rootView;
        this.firstInput = inputTxt;
        this.secondInput = inputTxt2;
        this.firstSection = tvAnswer1;
        this.secondSection = tvAnswer2;
        this.thirdSection = tvAnswer3;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditFormBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout rather than parent.
        // When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_input_form_edit2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditFormBinding2 bind(View rootView) {
        // id tracks the lookup in progress, so the exception below names the first ID that was not
        // found.
        int id;
        missingId: {
            id = R.id.input_txt1;
            EditText inputTxt = rootView.findViewById(id);
            if (inputTxt == null) {
                break missingId;
            }

            id = R.id.input_txt2;
            EditText inputTxt2 = rootView.findViewById(id);
            if (inputTxt2 == null) {
                break missingId;
            }

            id = R.id.tvAnswer1;
            // The section root is found as a plain View because only its presence is checked here;
            // the section's own bind resolves its children, and any exception from it propagates
            // out of this method.
            View tvAnswer1 = rootView.findViewById(id);
            if (tvAnswer1 == null) {
                break missingId;
            }
            // Each nested bind runs right after its container is found, so a failure inside the
            // first section surfaces before tvAnswer2 and tvAnswer3 are even looked up.
            ItemStatsBinding binding_tvAnswer1 = ItemStatsBinding.bind(tvAnswer1);

            id = R.id.tvAnswer2;
            View tvAnswer2 = rootView.findViewById(id);
            if (tvAnswer2 == null) {
                break missingId;
            }
            IconLabelBinding2 binding_tvAnswer2 = IconLabelBinding2.bind(tvAnswer2);

            id = R.id.tvAnswer3;
            View tvAnswer3 = rootView.findViewById(id);
            if (tvAnswer3 == null) {
                break missingId;
            }
            CardItemBinding binding_tvAnswer3 = CardItemBinding.bind(tvAnswer3);

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new EditFormBinding2((LinearLayout) rootView, inputTxt, inputTxt2,
                    binding_tvAnswer1, binding_tvAnswer2, binding_tvAnswer3);
        }
        // The message names the ID held in id when the block was left, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
