/*
 * Serves as a load-more footer for SmartRefreshLayout, showing an arrow, a progress image and a
 * title line. The constructor reads styled attributes for margins, drawable sizes, finish
 * duration, spinner style, drawables, colours and every status text. Each text comes from its
 * attribute if present, else from the matching static default, else from a string resource. After
 * construction, onStateChanged swaps the text and arrow for each load state, and onFinish shows
 * the outcome. Both are skipped once setNoMoreData(true) has switched the footer to its no-more
 * text.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetec.study.R;
import com.lorsavan.support.util.NetworkUtils;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class HrClassicsFooter extends ClassicsAbstract<HrClassicsFooter> implements RefreshFooter {
    /**
     * These static defaults are shared by every instance but are read only in the constructor, so
     * they must be assigned before a footer is built to take effect.
     */
    public static String defaultNoMoreText = null;
    public static String defaultPullUpText = null;
    public static String defaultReleaseText = null;
    public static String defaultLoadingText = null;
    public static String defaultRefreshingText = null;
    public static String defaultFinishText = null;
    public static String defaultFailText = null;
    protected String networkErrorText;
    /**
     * Gates onStateChanged and onFinish; while true the no-more text stays on screen whatever the
     * load state.
     */
    protected boolean noMoreData = false;
    protected String pullUpText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failText;
    protected String noMoreText;

    public HrClassicsFooter(Context context) {
        this(context, null);
    }

    public HrClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attaches the layout to this view; the three lookups below rely on those ids existing in
        // it.
        inflate(context, R.layout.footer_classics, this);
        ImageView arrowView = this.mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        ImageView progressView = this.mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);
        TextView titleText = this.mTitleText = (TextView) findViewById(R.id.srl_classics_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        // Both casts assume the arrow and progress images sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // One margin is shared by both images and defaults to 20dp when the attribute is absent.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, SmartUtil.dp2px(20));
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);
        // The shared srlDrawableSize is read after the per-image sizes, so when set it overrides
        // them. When absent, getLayoutDimension returns the value passed in, leaving the earlier
        // result unchanged.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);

        this.mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // The attribute holds an index into SpinnerStyle.values; with no attribute the current
        // style's ordinal is used, keeping the inherited style.
        this.mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // Priority: an attribute drawable wins, then any drawable already set by the layout, and
        // only then a newly built ArrowDrawable with a fixed colour.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (arrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            arrowView.setImageDrawable(mArrowDrawable);
        }
        // Applies the same three-step priority as the arrow, building a ProgressDrawable only as
        // the last resort.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (progressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            progressView.setImageDrawable(mProgressDrawable);
        }
        // The title size is applied in raw pixels and changes only when the attribute is present;
        // the 16dp fallback is never reached in that branch.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16)));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        
        // For example, with no srlTextPulling attribute but defaultPullUpText set, the footer uses
        // defaultPullUpText; if both are missing it falls back to the string resource.
        pullUpText = ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling) ? ta.getString(R.styleable.ClassicsFooter_srlTextPulling) : ((defaultPullUpText != null) ? defaultPullUpText : context.getString(R.string.srl_footer_pulling));
        releaseText = ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease) ? ta.getString(R.styleable.ClassicsFooter_srlTextRelease) : ((defaultReleaseText != null) ? defaultReleaseText : context.getString(R.string.srl_footer_release));
        loadingText = ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading) ? ta.getString(R.styleable.ClassicsFooter_srlTextLoading) : ((defaultLoadingText != null) ? defaultLoadingText : context.getString(R.string.srl_footer_loading));
        refreshingText = ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing) ? ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing) : ((defaultRefreshingText != null) ? defaultRefreshingText : context.getString(R.string.srl_footer_refreshing));
        finishText = ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish) ? ta.getString(R.styleable.ClassicsFooter_srlTextFinish) : ((defaultFinishText != null) ? defaultFinishText : context.getString(R.string.srl_footer_finish));
        failText = ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed) ? ta.getString(R.styleable.ClassicsFooter_srlTextFailed) : ((defaultFailText != null) ? defaultFailText : context.getString(R.string.srl_footer_failed));
        noMoreText = ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing) ? ta.getString(R.styleable.ClassicsFooter_srlTextNothing) : ((defaultNoMoreText != null) ? defaultNoMoreText : context.getString(R.string.srl_footer_nothing));
        // Unlike the other texts, this one has no attribute or static default and always comes
        // from the resource.
        networkErrorText = context.getString(R.string.srl_network_error);

        // Recycled only after every attribute has been read, because the TypedArray cannot be used
        // afterwards.
        ta.recycle();

        progressView.animate().setInterpolator(null);

        // The layout preview shows the loading text and progress without the arrow, while at
        // runtime the footer starts in its pull-up look with the progress hidden.
        mTitleText.setText(isInEditMode() ? loadingText : pullUpText);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    /**
     * When noMoreData is set, the method returns 0 and leaves the no-more text in place. Otherwise
     * a lost connection shows the network error text even for a successful load, and the method
     * returns mFinishDuration so the layout keeps the result visible that long.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        super.onFinish(refreshLayout, success);

        if (!noMoreData) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                mTitleText.setText(success ? finishText : failText);
            } else {
                mTitleText.setText(networkErrorText);
            }

            return mFinishDuration;
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // State changes are ignored while noMoreData is true, so they cannot overwrite the no-more
        // text.
        final View arrowView = this.mArrowView;
        if (!noMoreData) {
            switch (newState) {
                case None:
                    // Restores the arrow that the loading states hid, then shares the pull-up
                    // branch below.
                    arrowView.setVisibility(VISIBLE);
                    // falls through to show the pull-up text
                case PullUpToLoad:
                    mTitleText.setText(pullUpText);
                    // Rotation 180 points the arrow for pulling up, and ReleaseToLoad turns it
                    // back to 0 to signal that letting go will load.
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(releaseText);
                    arrowView.animate().rotation(0);
                    break;
                // Even while the header is refreshing, the footer keeps its own refreshing text
                // and hides the arrow.
                case Refreshing:
                    mTitleText.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The footer acts only on a real change, so repeated calls with the same value leave the
        // text alone. It returns true to the caller whether or not anything changed.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = this.mArrowView;
            if (noMoreData) {
                arrowView.setVisibility(GONE);
                mTitleText.setText(noMoreText);
            } else {
                arrowView.setVisibility(VISIBLE);
                mTitleText.setText(pullUpText);
            }
        }
        return true;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Colours are forwarded only when the style is FixedBehind; in every other spinner style
        // the call does nothing.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }
}
