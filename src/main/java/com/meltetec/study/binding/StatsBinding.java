/*
 * Binds item_stats: five TextViews under a LinearLayout root. inflate creates the tree and hands
 * its root to bind. bind looks up the IDs activity and assessment1 to assessment4 in that order
 * and throws on the first absent one. The first three views are stored under fields named unlike
 * their IDs, so constructor positions decide which view each field holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetec.study.R;

import androidx.viewbinding.ViewBinding;

public final class StatsBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * This field holds the view with ID activity. downloadLayout holds assessment1 and
     * videoRecordLayout holds assessment2, while assessment3 and assessment4 keep their ID names.
     */
    public final TextView askQuestionLayout;

    public final TextView downloadLayout;

    public final TextView videoRecordLayout;

    public final TextView assessment3;

    public final TextView assessment4;

    private StatsBinding(LinearLayout rootView, TextView activity, TextView assessment1,
            TextView assessment2, TextView assessment3, TextView assessment4) {
        this.rootView = rootView;
        this.askQuestionLayout = activity;
        this.downloadLayout = assessment1;
        this.videoRecordLayout = assessment2;
        this.assessment3 = assessment3;
        this.assessment4 = assessment4;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StatsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated layout. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StatsBinding bind(View rootView) {
        // id is updated before each lookup so a break leaves it on the failing ID.
        int id;
        missingId: {
            id = R.id.activity;
            TextView activity = rootView.findViewById(id);
            if (activity == null) {
                break missingId;
            }

            // assessment1 is checked only after activity is found. If both are missing, the error
            // names activity.
            id = R.id.assessment1;
            TextView assessment1 = rootView.findViewById(id);
            if (assessment1 == null) {
                break missingId;
            }

            id = R.id.assessment2;
            TextView assessment2 = rootView.findViewById(id);
            if (assessment2 == null) {
                break missingId;
            }

            id = R.id.assessment3;
            TextView assessment3 = rootView.findViewById(id);
            if (assessment3 == null) {
                break missingId;
            }

            id = R.id.assessment4;
            TextView assessment4 = rootView.findViewById(id);
            if (assessment4 == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new StatsBinding((LinearLayout) rootView, activity, assessment1, assessment2,
                    assessment3, assessment4);
        }
        // The message gives the first missing ID in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
