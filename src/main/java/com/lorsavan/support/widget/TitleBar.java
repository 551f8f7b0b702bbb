package com.lorsavan.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsavan.support.R;
import com.lorsavan.support.util.DisplayUtils;

/**
 * Title bar: a left button (back arrow or text), the title in the middle, and on the right a
 * text button, an image button, a second image button with a count dot, and a third image
 * button. The back arrow shows from the start and goes back, as the back key does (the main screen of an older
 * version hid it with showLeftButton(false)); the other buttons stay hidden until they are set.
 */
public class TitleBar extends RelativeLayout {

    private TextView leftButton;
    private TextView titleView;
    private TextView tvRightButton;
    private ImageView rightButton;
    private FrameLayout rightButton2Layout;
    private ImageView rightButton2;
    private TextView rightButton2Dot;
    private ImageView rightButton3;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return DisplayUtils.dp2px(getContext(), value);
    }

    private void init() {
        Context context = getContext();
        setMinimumHeight(dp(44));
        int pad = dp(12);

        leftButton = new TextView(context);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(pad, 0, pad, 0);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftButton.setTextColor(Color.parseColor("#333333"));
        setLeftButton(v -> {
            for (Context c = getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) {
                    ((Activity) c).onBackPressed();
                    return;
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) - dp(160));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);

        rightButton3 = newImageButton(context, pad);
        right.addView(rightButton3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        rightButton2Layout = new FrameLayout(context);
        rightButton2Layout.setVisibility(GONE);
        rightButton2 = newImageButton(context, pad);
        rightButton2.setVisibility(VISIBLE);
        rightButton2Layout.addView(rightButton2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rightButton2Dot = new TextView(context);
        rightButton2Dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        rightButton2Dot.setTextColor(Color.WHITE);
        rightButton2Dot.setGravity(Gravity.CENTER);
        rightButton2Dot.setMinWidth(dp(14));
        rightButton2Dot.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable dotBackground = new GradientDrawable();
        dotBackground.setColor(Color.parseColor("#FF3B30"));
        dotBackground.setCornerRadius(dp(7));
        rightButton2Dot.setBackground(dotBackground);
        rightButton2Dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(14));
        dotParams.gravity = Gravity.TOP | Gravity.RIGHT;
        dotParams.topMargin = dp(6);
        dotParams.rightMargin = dp(4);
        rightButton2Layout.addView(rightButton2Dot, dotParams);
        right.addView(rightButton2Layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        rightButton = newImageButton(context, pad);
        right.addView(rightButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        tvRightButton = new TextView(context);
        tvRightButton.setGravity(Gravity.CENTER_VERTICAL);
        tvRightButton.setPadding(pad, 0, pad, 0);
        tvRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRightButton.setTextColor(Color.parseColor("#333333"));
        tvRightButton.setVisibility(GONE);
        right.addView(tvRightButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: the bar's own height, not all the room its full-height buttons would take
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(getMinimumHeight(), dp(44)), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static ImageView newImageButton(Context context, int pad) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setVisibility(GONE);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The title, in bold when bold is true. */
    public void setTitle(String title, boolean bold) {
        titleView.setText(title);
        titleView.getPaint().setFakeBoldText(bold);
        titleView.invalidate();
    }

    /** The title at the given size in sp, in bold when bold is true. */
    public void setTitle(String title, float textSizeSp, boolean bold) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setTitle(title, bold);
    }

    /** The back arrow on the left, with its click listener. */
    public void setLeftButton(OnClickListener listener) {
        leftButton.setText("");
        leftButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.title_bar_back, 0, 0, 0);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    /** An image button on the left in place of the back arrow. */
    public void setLeftButton(int resId, OnClickListener listener) {
        leftButton.setText("");
        leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    /** A text button on the left in place of the back arrow. */
    public void setLeftButton(String text, OnClickListener listener) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    public void showLeftButton(boolean show) {
        leftButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** An image button on the right. */
    public void setRightButton(int drawableRes, OnClickListener listener) {
        rightButton.setImageResource(drawableRes);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /** A text button on the right. */
    public void setRightButton(String text, OnClickListener listener) {
        tvRightButton.setText(text);
        tvRightButton.setOnClickListener(listener);
        tvRightButton.setClickable(listener != null);
        tvRightButton.setVisibility(VISIBLE);
    }

    /** A text button on the right in the given colour; with a null listener it takes no taps. */
    public void setRightButton(String text, int colorRes, OnClickListener listener) {
        tvRightButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        setRightButton(text, listener);
    }

    /** The colour of the right text button. */
    public void setRightButton(int colorRes) {
        tvRightButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public TextView getTvRightButton() {
        return tvRightButton;
    }

    /** The right image button. */
    public ImageView getRightButton() {
        return rightButton;
    }

    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void showTvRightButton(boolean show) {
        tvRightButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** The second image button on the right (the one with the count dot). */
    public void setRightButton2(int drawableRes, OnClickListener listener) {
        rightButton2.setImageResource(drawableRes);
        rightButton2.setOnClickListener(listener);
        rightButton2Layout.setVisibility(VISIBLE);
    }

    public void showRightButton2(boolean show) {
        rightButton2Layout.setVisibility(show ? VISIBLE : GONE);
    }

    /** The count on the second right button: hidden at 0 or less, "99+" above 99. */
    public void setRightBtn2DotNum(int num) {
        if (num <= 0) {
            rightButton2Dot.setVisibility(GONE);
        } else {
            rightButton2Dot.setText(num > 99 ? "99+" : String.valueOf(num));
            rightButton2Dot.setVisibility(VISIBLE);
        }
    }

    /** The third image button on the right. */
    public void setRightButton3(int drawableRes, OnClickListener listener) {
        rightButton3.setImageResource(drawableRes);
        rightButton3.setOnClickListener(listener);
        rightButton3.setVisibility(VISIBLE);
    }
}
