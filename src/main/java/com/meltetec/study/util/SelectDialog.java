/*
 * Confirm/cancel dialog fragment with a title and two buttons. A caller uses one of the show
 * overloads, which commits the fragment under the tag select and then stores the title, button
 * texts and listeners. onCreateView inflates the layout, and initView binds those stored values.
 * Tapping either button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.meltetec.study.util;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetec.study.R;

public class SelectDialog extends DialogFragment implements View.OnClickListener {
    private TextView sureView;
    private TextView cancelView;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private String sureText;
    private String cancelText;
    private TextView titleView;
    private String title;

    /**
     * Button texts keep the layout's own text when none or an empty text was given; the title is
     * always applied, whatever its value.
     */
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        sureView = view.findViewById(R.id.tv_sure);
        cancelView = view.findViewById(R.id.tv_cancel);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if (!TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons reach dismiss; any other view id returns early.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                break;
            case R.id.tv_sure:
                if (confirmListener != null) {
                    confirmListener.onSureClick();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AboutActivityDialogFragmentStyle);
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select, container, false);
        initView(v);
        return v;
    }

    public void show(FragmentManager manager, String title, ConfirmListener confirmListener, CancelListener cancelListener) {
        // The view is built later, when the committed transaction runs, so the fields assigned
        // just after this call still reach initView.
        super.show(manager, "select");
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.title = title;
    }

    /**
     * Same as the other overload, except that non-empty button labels replace the layout's text.
     */
    public void show(FragmentManager manager, String title, String sureText, ConfirmListener confirmListener, String cancelText, CancelListener cancelListener) {
        super.show(manager, "select");
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.title = title;
    }

    public interface ConfirmListener {
        void onSureClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }
}
