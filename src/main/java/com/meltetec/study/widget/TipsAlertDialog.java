/*
 * Shows a configurable tip dialog. Callers set the title, message, secondary message, image,
 * button texts, colors and listeners before the view is built. The setters only store values;
 * initViews reads them once in onCreateView, hiding each part first and revealing only those that
 * have content. Button clicks run the caller's listener, if set, and then dismiss. Dismissal
 * notifies the dismiss listener before all listeners are cleared. onStart sets the window to 80%
 * of screen width and, after layout, caps its height.
 */
package com.meltetec.study.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.study.R;
import com.meltetec.study.widget.dialog.BaseDialogFragment;

import java.util.Objects;

public class TipsAlertDialog extends BaseDialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * -1 means unset: initViews applies these four only when they differ from -1, otherwise the
     * layout's own values stay.
     */
    private int negativeColor = -1;
    private int positiveColor = -1;
    private int contentTextColor = -1;
    private int contentTextSize = -1;
    private int contentGravity = Gravity.CENTER;
    private Boolean showCloseButton = false;
    private View rootView;
    private TextView titleView;
    private View titleDivider;
    private TextView messageView;
    private TextView messageDesView;
    private TextView negativeButtonView;
    private TextView positiveButtonView;
    private ImageView messageImageView;
    private View buttonDivider;
    private ImageView closeButtonView;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private TipsAlertDialog.OnDismissListener dismissListener;
    private Bitmap messageBitmap;
    private CharSequence message;
    /**
     * The default is non-empty, so the title shows unless setTitle gets null or empty text.
     */
    private CharSequence title = "温馨提示";
    /**
     * Empty by default, so the secondary line stays hidden until set.
     */
    private CharSequence desMessage = "";
    private CharSequence negativeText;
    private CharSequence positiveText;

    /**
     * Needs rootView already inflated and getDialog() non-null, since it ends with requireNonNull
     * on the dialog.
     */
    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_dia_title);
        titleDivider = rootView.findViewById(R.id.dia_divide);
        messageView = rootView.findViewById(R.id.tv_dia_msg);
        messageDesView = rootView.findViewById(R.id.tv_dia_des_msg);
        negativeButtonView = rootView.findViewById(R.id.tv_dia_cancel);
        positiveButtonView = rootView.findViewById(R.id.tv_dia_confirm);
        messageImageView = rootView.findViewById(R.id.siv_dia_img);
        buttonDivider = rootView.findViewById(R.id.view_dia_line);
        closeButtonView = rootView.findViewById(R.id.iv_close);
        // Everything starts hidden so that each part below turns visible only when its value is
        // present; an unset part never shows.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        messageDesView.setVisibility(View.GONE);
        negativeButtonView.setVisibility(View.GONE);
        positiveButtonView.setVisibility(View.GONE);
        messageImageView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        closeButtonView.setVisibility(View.GONE);
        if (showCloseButton) {
            closeButtonView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(desMessage)) {
            messageDesView.setVisibility(View.VISIBLE);
            messageDesView.setText(desMessage);
        }
        // The title divider shows only when the title and at least one message line are visible; a
        // title with empty message and description gets no divider.
        if ((titleView.getVisibility() == View.VISIBLE) && (messageView.getVisibility() == View.VISIBLE || messageDesView.getVisibility() == View.VISIBLE)) {
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleDivider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButtonView.setVisibility(View.VISIBLE);
            negativeButtonView.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButtonView.setVisibility(View.VISIBLE);
            positiveButtonView.setText(positiveText);
        }
        if (messageBitmap != null) {
            messageImageView.setVisibility(View.VISIBLE);
            messageImageView.setImageBitmap(messageBitmap);
        }
        if (negativeColor != -1) {
            negativeButtonView.setTextColor(negativeColor);
        }
        if (positiveColor != -1) {
            positiveButtonView.setTextColor(positiveColor);
        }
        if (contentTextColor != -1) {
            messageView.setTextColor(contentTextColor);
        }
        if (contentTextSize != -1) {
            messageView.setTextSize(contentTextSize);
        }
        // Always applied, defaulting to Gravity.CENTER, and affects the main message only, not the
        // description.
        messageView.setGravity(contentGravity);
        // The divider between buttons appears only when both buttons have text; with one button it
        // stays hidden.
        if (positiveButtonView.getVisibility() == View.VISIBLE && negativeButtonView.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        negativeButtonView.setOnClickListener((v) -> {
            onNegativeClicked(v);
        });
        positiveButtonView.setOnClickListener((v) -> {
            onPositiveClicked(v);
        });
        closeButtonView.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        // Routes dialog dismissal through this fragment's onDismiss; requireNonNull throws if
        // getDialog() returns null.
        Objects.requireNonNull(getDialog()).setOnDismissListener((dialog) -> {
            onDismiss(dialog);
        });
    }

    /**
     * The caller's listener runs before dismiss(), and the dialog closes whether or not a listener
     * was set.
     */
    private void onNegativeClicked(View v) {
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        dismiss();
    }

    private void onPositiveClicked(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Runs from onDismiss before the listeners are nulled, so the first dismissal reaches the
     * listener and a later one finds it null.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    // Caps the dialog and its image at 80% of the screen height.
    private void limitDialogHeight(WindowManager.LayoutParams params) {
        // Reads the measured height, so it must run after layout, which the post in onStart
        // ensures. With a 2000 px screen, a 1700 px view sets both the window and the image to
        // 1600 px. The cast requires the image's parent to be a LinearLayout.
        if (rootView != null && rootView.getMeasuredHeight() > DisplayUtils.getScreenHeigth(getContext()) * 0.8) {
            params.height = (int) (DisplayUtils.getScreenHeigth(getContext()) * 0.8);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) messageImageView.getLayoutParams();
            linearParams.height = (int) (DisplayUtils.getScreenHeigth(getContext()) * 0.8);
            messageImageView.setLayoutParams(linearParams);
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * Both names map onto the fragment's own cancelable flag.
     */
    public boolean isCanceled() {
        return isCancelable();
    }

    public void setCanceled(boolean canceled) {
        setCancelable(canceled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame with the app's TransparentDialog style leaves the inflated layout as the
        // dialog's whole visible content.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching; initViews then binds every view field
        // from this root.
        rootView = inflater.inflate(R.layout.dia_tip_custom, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops view references and listeners when the view goes away, and recycles the image
        // bitmap.
        rootView = null;
        positiveListener = null;
        dismissListener = null;
        negativeListener = null;
        messageView = null;
        titleView = null;
        negativeButtonView = null;
        positiveButtonView = null;
        messageImageView = null;
        if (messageBitmap != null) {
            messageBitmap.recycle();
            messageBitmap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs first, before super.onDismiss and before the listeners are
        // nulled.
        onDialogDismissed(dialog);
        super.onDismiss(dialog);
        positiveListener = null;
        dismissListener = null;
        negativeListener = null;
    }

    @Override
    public void onStart() {
        // Assumes a dialog exists. The width is 80% of the screen, e.g. 864 px on a 1080 px
        // screen, and the height wraps content until the posted check runs.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Posting defers the height check until rootView has been measured.
        rootView.post(() -> {
            limitDialogHeight(lp);
        });
        super.onStart();
    }

    /**
     * Setters take effect only at the next onCreateView; calling them once the view exists changes
     * nothing shown.
     */
    public void setNegativeButton(CharSequence text, OnClickListener hook) {
        this.negativeText = text;
        this.negativeListener = hook;
    }

    public void setPositiveButton(CharSequence text, OnClickListener hook) {
        this.positiveText = text;
        this.positiveListener = hook;
    }

    /**
     * The dialog takes ownership: onDestroyView recycles this bitmap, so the caller must not use
     * it afterwards.
     */
    public void setMessageImage(Bitmap bitmap) {
        this.messageBitmap = bitmap;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public CharSequence getDesMessage() {
        return desMessage;
    }

    public void setDesMessage(CharSequence desMessage) {
        this.desMessage = desMessage;
    }


    public int getNegativeButtonColor() {
        return negativeColor;
    }

    public void setNegativeButtonColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public void setPositiveButtonColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public void setOnDismissListener(TipsAlertDialog.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only turns the close button on; no call here turns it back off.
     */
    public void setShowCloseButton() {
        showCloseButton = true;
    }

    public void setContentTvColor(int color) {
        this.contentTextColor = color;
    }

    /**
     * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp).
     */
    public void setContentTvSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Null or empty text hides the title and, with it, the title divider.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
