/*
 * Shows guide pages in a ViewPager fed by GuidePagerAdapter, and asks for confirmation before Back
 * closes the screen.
 */
package com.meltetec.mobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meltetec.mobile.adapter.GuidePagerAdapter;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.study.R;

public class GuideActivity extends BaseActivity {

    ViewPager viewPager;

    @Override
    protected void initContent() {
        viewPager = $T(R.id.viewpager);
        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true, so the default handling never runs for it. Only the
        // dialog's confirm button finishes the activity; cancel just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            builExitDialog(activity, "确定退出应用?", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the dialog without showing it. The body is a centred 18sp black TextView with a blank
     * line above and below the message and 20 px side padding.
     */
    private AlertDialog builExitDialog(Context context, String message, OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText("\n" + message + "\n");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18.0f);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setPadding(20, 0, 20, 0);
        return new AlertDialog.Builder(context).setView(textView).setPositiveButton("确定", listener).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }
}
