/*
 * Inflates form_section and binds two EditTexts, a TextView and two included sections, each of
 * which is wrapped by its own nested binding class. bind looks up the five ids in order. For the
 * two included roots it passes the found view to IconLabelBinding3.bind and TrailingBinding.bind
 * and keeps the returned objects. Any id that is not found ends the lookups and becomes a
 * NullPointerException naming that id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class FormSectionBinding implements ViewBinding {

    private final LinearLayout rootLayout;


    public final EditText editContent;


    public final EditText editTitle;


    public final IconLabelBinding3 includeLayoutSummaryTips;


    public final TrailingBinding includeLayoutSummaryTopBar;


    public final TextView tvBottomSaveDraft;

    /**
     * Parameters arrive in bind's lookup order and are stored under different names.
     * first_edit_text becomes editContent, second_edit_text becomes editTitle, first_section
     * becomes includeLayoutSummaryTips, second_section becomes includeLayoutSummaryTopBar and
     * submit_text becomes tvBottomSaveDraft.
     */
    private FormSectionBinding(LinearLayout rootLayout, EditText firstEditText,
                               EditText secondEditText, IconLabelBinding3 firstSection,
                               TrailingBinding secondSection, TextView submitText) {
        this.rootLayout = rootLayout;
        this.editContent = firstEditText;
        this.editTitle = secondEditText;
        this.includeLayoutSummaryTips = firstSection;
        this.includeLayoutSummaryTopBar = secondSection;
        this.tvBottomSaveDraft = submitText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static FormSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormSectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.first_edit_text;
            EditText firstEditText = rootView.findViewById(id);
            if (firstEditText == null) {
                break missingId;
            }

            id = R.id.second_edit_text;
            EditText secondEditText = rootView.findViewById(id);
            if (secondEditText == null) {
                break missingId;
            }

            id = R.id.first_section;
            // Found as a plain View because it is only handed on to IconLabelBinding3.bind, not
            // stored itself.
            View firstSection = rootView.findViewById(id);
            if (firstSection == null) {
                break missingId;
            }
            // The nested bind runs as soon as its view is found, before second_section and
            // submit_text are checked, so anything it throws surfaces ahead of those checks.
            IconLabelBinding3 _firstSection = IconLabelBinding3.bind(firstSection);

            id = R.id.second_section;
            View secondSection = rootView.findViewById(id);
            if (secondSection == null) {
                break missingId;
            }
            // Same pattern as the first section: only the TrailingBinding result is kept, in
            // includeLayoutSummaryTopBar.
            TrailingBinding _secondSection = TrailingBinding.bind(secondSection);

            id = R.id.submit_text;
            TextView submitText = rootView.findViewById(id);
            if (submitText == null) {
                break missingId;
            }

            return new FormSectionBinding((LinearLayout) rootView, firstEditText, secondEditText,
                    _firstSection, _secondSection, submitText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
