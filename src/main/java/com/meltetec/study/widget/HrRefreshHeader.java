/*
 * Serves as a pull-to-refresh header that shows a Lottie animation above a loading label and
 * replaces both with a status line when the refresh ends. While the user drags, the pull animation
 * is not played but stepped frame by frame from the drag distance in onMoving. Entering Refreshing
 * loads a looping animation that onStartAnimator plays. onFinish waits briefly through a Handler
 * before showing either a no-network line or an updated line. The endFrame field, refreshed
 * whenever a composition loads, ties the drag distance to the current animation's length.
 */
package com.meltetec.study.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.meltetec.study.R;
import com.lorsavan.support.util.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.math.BigDecimal;

public class HrRefreshHeader extends LinearLayout implements RefreshHeader {

    private LottieAnimationView lottieView;
    private TextView loadingText;
    private TextView statusText;
    /**
     * Holds a fallback of 24 until the first composition loads, since onMoving may run before
     * that.
     */
    private int endFrame = 24;
    /**
     * Bound to the looper of the constructing thread, which lets the delayed finish run on the
     * same thread as the view.
     */
    private Handler handler = new Handler();
    protected String noNetworkText;

    public HrRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public HrRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HrRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_header_custom, this);
        lottieView = rootView.findViewById(R.id.lottie_view);
        statusText = rootView.findViewById(R.id.status_text);
        loadingText = rootView.findViewById(R.id.loading_text);
        noNetworkText = context.getString(R.string.srl_network_error);
        showPullState();
        lottieView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The listener fires on each composition load, so endFrame follows whichever
                // animation was set most recently.
                endFrame = (int) composition.getEndFrame();
            }
        });
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the dragged content.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Clearing pending callbacks first stops an earlier finish from running twice. With a
        // 400ms delay and a 600ms return, the status line shows for about 200ms before the layout
        // closes the header.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> showFinishState(), 400);
        return 600;
    }

    private void showFinishState() {
        lottieView.cancelAnimation();
        resetViews();
        // The status line reports no network only when the connection is down; any other finish
        // shows the updated text, whatever the value of success.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNoNetwork();
        } else {
            showUpdated();
        }
    }

    /**
     * Loads the pull animation at frame 0 without playing it, because onMoving sets frames
     * directly from the drag distance.
     */
    private void showPullState() {
        lottieView.cancelAnimation();
        lottieView.clearAnimation();
        lottieView.setAnimation("refresh_header/loading1.json");
        lottieView.setFrame(0);
        loadingText.setVisibility(VISIBLE);
        lottieView.setVisibility(VISIBLE);
        statusText.setVisibility(GONE);
    }

    /**
     * Only prepares the looping animation; onStartAnimator is what calls playAnimation.
     */
    private void showRefreshState() {
        lottieView.cancelAnimation();
        lottieView.clearAnimation();
        lottieView.setAnimation("refresh_header/loading2.json");
        lottieView.loop(true);
        loadingText.setVisibility(VISIBLE);
        lottieView.setVisibility(VISIBLE);
        statusText.setVisibility(GONE);
    }

    private void showNoNetwork() {
        resetViews();
        statusText.setText(noNetworkText);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.company_srl_networkerror);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // the drawable's minimum size. The 5 is a pixel gap to the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        statusText.setCompoundDrawablePadding(5);
        statusText.setCompoundDrawables(drawable, null, null, null);

    }

    private void showUpdated() {
        resetViews();
        statusText.setText("内容已更新");
        // Removes any icon left by an earlier no-network result, since the same TextView serves
        // both outcomes.
        statusText.setCompoundDrawables(null, null, null, null);
    }

    private void resetViews() {
        loadingText.setVisibility(GONE);
        lottieView.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        lottieView.playAnimation();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Dragging starts counting only after a third of the header height, minus 5dp. For
        // example, with height 300, 5dp as 15px and offset 200, dragOffset is 200 - 100 + 15 =
        // 115.
        int dragOffset = offset - height / 3 + SmartUtil.dp2px(5);
        if (isDragging && dragOffset > 0) {
            // Map the drag distance onto the frames of the pull animation
            BigDecimal maxFrame = new BigDecimal(endFrame);
            // divide(divisor, 0) keeps scale 0 and rounds up, so 115 * 24 / 300 = 9.2 becomes
            // frame 10. Height must be non-zero here, because dividing a BigDecimal by zero
            // throws. A dragOffset above height gives a frame beyond endFrame.
            int currentFrame = new BigDecimal(dragOffset).multiply(maxFrame)
                    .divide(new BigDecimal(height), 0).intValue();
            lottieView.setFrame(currentFrame);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Other states, including the finished ones, leave the views alone, so the status line
        // stays until the layout returns to None.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showPullState();
                break;
            case Refreshing:
                showRefreshState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, the animation is stopped and listeners are dropped, so the composition
        // listener holds no reference to this view after detach.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.removeAllLottieOnCompositionLoadedListener();
        }
    }

    public void setTitleColor(int color) {
        // Only the loading label takes this colour; the status line keeps its own.
        loadingText.setTextColor(color);
    }
}
