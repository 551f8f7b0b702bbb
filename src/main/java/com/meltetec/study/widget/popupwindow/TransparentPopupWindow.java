/*
 * A fixed-size popup that wraps the popup_transparent layout. It is neither focusable nor closed
 * by outside touches, so it takes no key input and stays until dismissed in code.
 */
package com.meltetec.study.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.meltetec.study.R;

public final class TransparentPopupWindow extends PopupWindow {

    private View rootView;
    private Context context;

    public TransparentPopupWindow(Context context) {
        this.context = context;

        initView();
    }

    private final void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_transparent, null);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(false);
        // With a context, the background is a transparent ColorDrawable; without one it is set to
        // null.
        setBackgroundDrawable(context == null ? null : new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        setContentView(rootView);
    }
}
