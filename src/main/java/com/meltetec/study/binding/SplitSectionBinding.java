/*
 * Binds a LinearLayout section with two included sub-layouts and two text views. bind finds each
 * included root by id and passes it to its own binding type's bind, so the fields hold nested
 * bindings instead of raw views. The title and value texts are then resolved directly. Any missing
 * id stops the method with a NullPointerException naming it.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class SplitSectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final IconLabelBinding3 leadingSection;

    /**
     * includeLayoutSummaryTopBar holds the binding bind builds from the trailing view, passed in
     * as trailingSection.
     */
    public final TrailingBinding includeLayoutSummaryTopBar;

    public final TextView titleText;

    public final TextView valueText;

    private SplitSectionBinding(LinearLayout rootView, IconLabelBinding3 leadingSection, TrailingBinding trailingSection, TextView titleText, TextView valueText) {
        this.rootView = rootView;
        this.leadingSection = leadingSection;
        this.includeLayoutSummaryTopBar = trailingSection;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SplitSectionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static SplitSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches directly; the explicit addView below does so when asked.
        View root = layoutInflater.inflate(R.layout.fragment_release_summary, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SplitSectionBinding bind(View view) {
        int id = 2131362755;
        View leadingView = view.findViewById(2131362755);
        if (leadingView != null) {
            // The nested bind runs before the trailing view is searched. An exception from it
            // leaves this method at once, and the later lookups never run.
            IconLabelBinding3 leadingSection = IconLabelBinding3.bind(leadingView);
            id = 2131362756;
            View trailingView = view.findViewById(2131362756);
            if (trailingView != null) {
                // The trailing sub-binding is built only after the leading one succeeded, so the
                // two nested binds always run in that order.
                TrailingBinding trailingSection = TrailingBinding.bind(trailingView);
                id = 2131363933;
                TextView titleText = (TextView) view.findViewById(2131363933);
                if (titleText != null) {
                    id = 2131364121;
                    TextView valueText = (TextView) view.findViewById(2131364121);
                    if (valueText != null) {
                        // The LinearLayout cast on the root is checked last, after all four
                        // lookups.
                        return new SplitSectionBinding((LinearLayout) view, leadingSection, trailingSection, titleText, valueText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
