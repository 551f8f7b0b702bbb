/*
 * Exposes the children of a layout that holds three DeleteEditText inputs plus text, image and
 * plain views, each as a typed final field. inflate builds the tree from
 * R.layout.activity_change_password and passes it to bind. bind resolves the nine children in a
 * fixed order and throws on the first one missing; getRoot hands back the ConstraintLayout root.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

public final class ActivityEditBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView labelText;
    public final TextView submitText;
    public final ImageView iconImage;
    public final TextView numberText;
    /**
     * DeleteEditText is a project widget; bind casts the found view to it, so the layout must use
     * that class under this ID, not a plain EditText.
     */
    public final DeleteEditText firstInput;
    /**
     * Plain View, so bind does no class check on it.
     */
    public final View oneView;
    public final DeleteEditText thirdInput;
    public final DeleteEditText secondInput;
    public final TextView valueText;

    private ActivityEditBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ImageView imageView, TextView textView3, DeleteEditText deleteEditText, View view, DeleteEditText deleteEditText2, DeleteEditText deleteEditText3, TextView textView4) {
        this.rootView = constraintLayout;
        this.labelText = textView;
        this.submitText = textView2;
        this.iconImage = imageView;
        this.numberText = textView3;
        this.firstInput = deleteEditText;
        this.oneView = view;
        this.thirdInput = deleteEditText2;
        this.secondInput = deleteEditText3;
        this.valueText = textView4;
    }

    public static ActivityEditBinding bind(View view) {
        // i tracks the ID currently being looked up; if only the clear icon is absent, i holds
        // R.id.clear_icon when the throw runs, and that resource name appears in the message.
        int i = 2131362211;
        TextView textView = (TextView) view.findViewById(2131362211);
        if (textView != null) {
            i = 2131362212;
            TextView textView2 = (TextView) view.findViewById(2131362212);
            if (textView2 != null) {
                // A named constant and a literal ID behave the same here; only the int value
                // reaches findViewById.
                i = R.id.clear_icon;
                ImageView imageView = (ImageView) view.findViewById(R.id.clear_icon);
                if (imageView != null) {
                    i = 2131362623;
                    TextView textView3 = (TextView) view.findViewById(2131362623);
                    if (textView3 != null) {
                        i = 2131363287;
                        DeleteEditText deleteEditText = (DeleteEditText) view.findViewById(2131363287);
                        if (deleteEditText != null) {
                            i = 2131363288;
                            View findViewById = view.findViewById(2131363288);
                            if (findViewById != null) {
                                i = 2131363291;
                                // This view is stored in thirdInput, and the next lookup fills
                                // secondInput; the constructor call below keeps that pairing.
                                DeleteEditText deleteEditText2 = (DeleteEditText) view.findViewById(2131363291);
                                if (deleteEditText2 != null) {
                                    i = 2131363292;
                                    DeleteEditText deleteEditText3 = (DeleteEditText) view.findViewById(2131363292);
                                    if (deleteEditText3 != null) {
                                        i = 2131363759;
                                        TextView textView4 = (TextView) view.findViewById(2131363759);
                                        if (textView4 != null) {
                                            // Every child is non-null at this point; the root cast
                                            // still requires a ConstraintLayout and throws
                                            // ClassCastException otherwise.
                                            return new ActivityEditBinding((ConstraintLayout) view, textView, textView2, imageView, textView3, deleteEditText, findViewById, deleteEditText2, deleteEditText3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message comes from getResourceName, which throws its own exception if the ID in i is
        // unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityEditBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching; the root's layout params are then not resolved
        // against any container.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing false makes inflate return the new root itself, which bind needs; attaching to
        // the parent is handled separately below.
        View inflate = layoutInflater.inflate(R.layout.activity_change_password, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null whenever z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the constructor's root typed as ConstraintLayout, which narrows the View type of the
     * interface method.
     */
    @Override // c.h.a
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
