/*
 * Binds a form page of six row containers, two text inputs, a title bar and six value texts,
 * giving callers typed, final references. The inflate overloads inflate the layout, optionally
 * attach it, and pass the result to bind. bind runs sixteen lookups in a fixed order and builds
 * the holder only if none came back null. When a view is missing, the search stops there and the
 * exception names that ID, so later views are never looked up.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/**
 * Binding for activity_v4.xml
 */
public final class FormPageBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Private root; callers reach it through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * First of six row containers, each a ConstraintLayout found under the root by its own ID.
     */
    @NonNull
    public final ConstraintLayout rowOne;

    @NonNull
    public final ConstraintLayout rowTwo;

    @NonNull
    public final ConstraintLayout rowThree;

    @NonNull
    public final ConstraintLayout rowFour;

    @NonNull
    public final ConstraintLayout rowFive;

    @NonNull
    public final ConstraintLayout rowSix;

    /**
     * Editable field; the binding only holds the reference and neither reads nor writes its text.
     */
    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final TextView valueSix;

    /**
     * Private, so instances come only from bind, after every reference has passed its null check.
     */
    private FormPageBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout rowOne,
                            @NonNull ConstraintLayout rowTwo, @NonNull ConstraintLayout rowThree,
                            @NonNull ConstraintLayout rowFour, @NonNull ConstraintLayout rowFive,
                            @NonNull ConstraintLayout rowSix, @NonNull EditText nameInput,
                            @NonNull EditText phoneInput, @NonNull TitleBar titleBar, @NonNull TextView valueOne,
                            @NonNull TextView valueTwo, @NonNull TextView valueThree, @NonNull TextView valueFour,
                            @NonNull TextView valueFive, @NonNull TextView valueSix) {
        this.root = root;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.titleBar = titleBar;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No-parent form: the page is inflated without a parent's LayoutParams and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static FormPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the page root rather than the parent;
        // attaching, if requested, happens on the next line.
        View root = inflater.inflate(R.layout.activity_v4, parent, false);
        // Passing true with a null parent fails at addView, so a true flag needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormPageBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on an early exit it holds the ID whose view was absent.
        int id;
        // Labeled block: every null lookup breaks to the error path below and skips the
        // construction at its end.
        missingId:
        {
            id = R.id.row_one;
            // findViewById searches rootView and its descendants. The generic result is cast to
            // ConstraintLayout at this assignment, so a view of another type under this ID throws
            // ClassCastException here.
            ConstraintLayout rowOne = rootView.findViewById(id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.row_two;
            ConstraintLayout rowTwo = rootView.findViewById(id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.row_three;
            ConstraintLayout rowThree = rootView.findViewById(id);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.row_four;
            ConstraintLayout rowFour = rootView.findViewById(id);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.row_five;
            ConstraintLayout rowFive = rootView.findViewById(id);
            if (rowFive == null) {
                break missingId;
            }

            id = R.id.row_six;
            ConstraintLayout rowSix = rootView.findViewById(id);
            if (rowSix == null) {
                break missingId;
            }

            id = R.id.name_input;
            EditText nameInput = rootView.findViewById(id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.phone_input;
            EditText phoneInput = rootView.findViewById(id);
            if (phoneInput == null) {
                break missingId;
            }

            // The title bar is searched after the two inputs. This order only decides which ID is
            // reported when several views are missing.
            id = R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.value_one;
            TextView valueOne = rootView.findViewById(id);
            if (valueOne == null) {
                break missingId;
            }

            id = R.id.value_two;
            TextView valueTwo = rootView.findViewById(id);
            if (valueTwo == null) {
                break missingId;
            }

            id = R.id.value_three;
            TextView valueThree = rootView.findViewById(id);
            if (valueThree == null) {
                break missingId;
            }

            id = R.id.value_four;
            TextView valueFour = rootView.findViewById(id);
            if (valueFour == null) {
                break missingId;
            }

            id = R.id.value_five;
            TextView valueFive = rootView.findViewById(id);
            if (valueFive == null) {
                break missingId;
            }

            id = R.id.value_six;
            TextView valueSix = rootView.findViewById(id);
            if (valueSix == null) {
                break missingId;
            }

            // Requires the root view itself to be a LinearLayout; a root of any other type fails
            // this cast.
            return new FormPageBinding((LinearLayout) rootView, rowOne, rowTwo, rowThree, rowFour, rowFive,
                    rowSix, nameInput, phoneInput, titleBar, valueOne, valueTwo, valueThree,
                    valueFour, valueFive, valueSix);
        }
        // Example: if row_one through row_four exist but row_five does not, the search stops at
        // row_five, id equals R.id.row_five, and the message carries that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is signalled with NullPointerException; the message is the fixed
        // prefix joined to the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
