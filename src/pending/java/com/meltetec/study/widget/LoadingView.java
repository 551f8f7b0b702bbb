/*
 * A FrameLayout that inflates the loading layout as its own child and exposes setLoadingTip to
 * change the text of that layout's tip view.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltetec.study.R;

public class LoadingView extends FrameLayout {

    TextView tipText;

    public LoadingView(Context context, AttributeSet attr) {
        super(context, attr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, this);

        tipText = view.findViewById(R.id.loadingTip);
    }

    public void setLoadingTip(String tip) {
        tipText.setText(tip);
    }
}
