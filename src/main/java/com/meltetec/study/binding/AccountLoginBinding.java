/*
 * Wraps the views of the account login layout in typed final fields, so callers do not have to
 * look each one up. Both inflate overloads create the layout and pass its root to bind. bind finds
 * all fourteen child views in a fixed order and only then calls the private constructor, so every
 * instance holds views that were actually found. If any of them is absent, bind throws and names
 * the first id it could not find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.AccountGetSMSCode;
import com.meltetec.study.R;

public final class AccountLoginBinding implements ViewBinding {
    /**
     * The layout's root view: the same object given to bind, cast to LinearLayout, and returned by
     * getRoot.
     */
    private final LinearLayout root;

    public final EditText codeInput;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView hintText;

    public final RelativeLayout codeLayout;

    public final AccountGetSMSCode smsCodeButton;

    public final Button submitButton;

    public final TextView noticeText;

    public final TextView timerText;

    public final CheckBox agreeCheckBox;

    public final EditText passwordInput;

    public final TextView linkText;

    public final EditText accountInput;

    public final TextView helpText;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no field here is
     * ever left null.
     */
    private AccountLoginBinding(LinearLayout root, EditText codeInput,
            TextView titleText, TextView subtitleText, TextView hintText,
            RelativeLayout codeLayout, AccountGetSMSCode smsCodeButton,
            Button submitButton, TextView noticeText, TextView timerText,
            CheckBox agreeCheckBox, EditText passwordInput, TextView linkText,
            EditText accountInput, TextView helpText) {
        this.root = root;
        this.codeInput = codeInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.codeLayout = codeLayout;
        this.smsCodeButton = smsCodeButton;
        this.submitButton = submitButton;
        this.noticeText = noticeText;
        this.timerText = timerText;
        this.agreeCheckBox = agreeCheckBox;
        this.passwordInput = passwordInput;
        this.linkText = linkText;
        this.accountInput = accountInput;
        this.helpText = helpText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and stays
     * detached until the caller adds it somewhere.
     */
    public static AccountLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AccountLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent while leaving the view unattached. The optional addView below then does the
        // attaching, so bind sees the same root on either path. With attachToParent true, parent
        // must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_account_login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated tree. findViewById searches rootView and its descendants. rootView
     * must itself be a LinearLayout, because the final step casts it; any other root type ends in
     * a ClassCastException even when every child is found.
     */
    public static AccountLoginBinding bind(View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Lookups run in declaration order and stop at the first null. For example, a layout
        // missing both hint_text and timer_text reports only hint_text.
        missingId: {
            id = R.id.code_input;
            EditText codeInput = rootView.findViewById(id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.code_layout;
            RelativeLayout codeLayout = rootView.findViewById(id);
            if (codeLayout == null) {
                break missingId;
            }

            id = R.id.sms_code_button;
            AccountGetSMSCode smsCodeButton = rootView.findViewById(id);
            if (smsCodeButton == null) {
                break missingId;
            }

            id = R.id.submit_button;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.notice_text;
            TextView noticeText = rootView.findViewById(id);
            if (noticeText == null) {
                break missingId;
            }

            id = R.id.timer_text;
            TextView timerText = rootView.findViewById(id);
            if (timerText == null) {
                break missingId;
            }

            id = R.id.agree_check_box;
            CheckBox agreeCheckBox = rootView.findViewById(id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.password_input;
            EditText passwordInput = rootView.findViewById(id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.link_text;
            TextView linkText = rootView.findViewById(id);
            if (linkText == null) {
                break missingId;
            }

            id = R.id.account_input;
            EditText accountInput = rootView.findViewById(id);
            if (accountInput == null) {
                break missingId;
            }

            id = R.id.help_text;
            TextView helpText = rootView.findViewById(id);
            if (helpText == null) {
                break missingId;
            }

            return new AccountLoginBinding((LinearLayout) rootView, codeInput, titleText,
                    subtitleText, hintText, codeLayout, smsCodeButton, submitButton, noticeText,
                    timerText, agreeCheckBox, passwordInput, linkText, accountInput, helpText);
        }
        // Reached only through a break. getResourceName turns the numeric id still held in id into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means no caller ever receives a partly bound
        // instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
