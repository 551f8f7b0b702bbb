/*
 * Inflates text_item, whose root is itself a TextView. That view is exposed both through getRoot
 * and as recallMessageTv, which refer to the same object.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class TextItemBinding implements ViewBinding {

    private final TextView rootView;


    public final TextView recallMessageTv;

    private TextItemBinding(TextView rootView, TextView textView) {
        this.rootView = rootView;
        this.recallMessageTv = textView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static TextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no child lookups, nothing else would reject null, since the casts accept it. This check
     * is what keeps bind from returning a binding with null fields.
     */
    public static TextItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TextItemBinding((TextView) rootView,
                (TextView) rootView);
    }
}
