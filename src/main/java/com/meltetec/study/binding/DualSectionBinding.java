/*
 * Binds a LinearLayout screen made of three included sections plus a title and a subtitle text.
 * For each section, bind finds the section's root by id and passes it to that section type's own
 * bind. The resulting sub-binding is stored in place of the bare view. The returned object
 * therefore gives nested access, for instance to the stats section's own fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class DualSectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * includeLayoutDefaultTips receives the binding built from the stats view, and
     * includeLayoutVipTips receives the one built from the footer view.
     */
    public final ItemStatsBinding includeLayoutDefaultTips;

    public final IconLabelBinding2 header;

    public final CardItemBinding includeLayoutVipTips;

    public final TextView title;

    public final TextView subtitle;

    private DualSectionBinding(LinearLayout rootView, ItemStatsBinding stats, IconLabelBinding2 header, CardItemBinding footer, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.includeLayoutDefaultTips = stats;
        this.header = header;
        this.includeLayoutVipTips = footer;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DualSectionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DualSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation leaves attaching to the explicit addView below; a null viewGroup with
        // attachToParent true would throw there.
        View root = layoutInflater.inflate(R.layout.fragment_release_qa, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static DualSectionBinding bind(View view) {
        int id = 2131362754;
        View statsView = view.findViewById(2131362754);
        if (statsView != null) {
            // The nested bind runs right after its root is found and before the next lookup. Any
            // exception it throws propagates out of this method, and the remaining sections are
            // never looked up.
            ItemStatsBinding stats = ItemStatsBinding.bind(statsView);
            id = 2131362757;
            View headerView = view.findViewById(2131362757);
            if (headerView != null) {
                IconLabelBinding2 header = IconLabelBinding2.bind(headerView);
                id = 2131362758;
                View footerView = view.findViewById(2131362758);
                if (footerView != null) {
                    CardItemBinding footer = CardItemBinding.bind(footerView);
                    id = 2131363933;
                    TextView title = (TextView) view.findViewById(2131363933);
                    if (title != null) {
                        id = 2131364121;
                        TextView subtitle = (TextView) view.findViewById(2131364121);
                        if (subtitle != null) {
                            // The cast requires a LinearLayout root; the included section roots
                            // were only typed as View, so they need no cast here.
                            return new DualSectionBinding((LinearLayout) view, stats, header, footer, title, subtitle);
                        }
                    }
                }
            }
        }
        // This message covers only the five ids searched in this method. A failure inside a nested
        // bind surfaces through that call instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
