// Stand-in for MagicIndicator (...buildins.commonnavigator.CommonNavigator): the library is not served by the
// registry. A scrolling strip of the adapter's tab views with its indicator drawn over them; page events select,
// enter and leave the tabs, move the indicator and keep the selected tab in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private int mLeftPadding;
    private int mCurrentIndex;
    private boolean[] mSelected = new boolean[0];
    private float[] mEntered = new float[0];
    private float mLastScroll;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        if (mTitleContainer != null) {
            init();
        }
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private int count() {
        return mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(mLeftPadding, 0, 0, 0);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int total = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (title instanceof View) {
                mTitleContainer.addView((View) title,
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        // The indicator is added after the titles, so it is drawn over them; the library draws it
        // beneath the titles unless asked to put it on top.
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mSelected = new boolean[count()];
        mEntered = new float[count()];
        if (mCurrentIndex >= count()) {
            mCurrentIndex = Math.max(0, count() - 1);
        }
        for (int i = 0; i < count(); i++) {
            if (i != mCurrentIndex) {
                getPagerTitleView(i).onDeselected(i, count());
            }
        }
        if (count() > 0) {
            onPageSelected(mCurrentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < count(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = mTitleContainer.getLeft() + v.getLeft();
            data.mTop = v.getTop();
            data.mRight = mTitleContainer.getLeft() + v.getRight();
            data.mBottom = v.getBottom();
            // Content edges are worked out here from the view itself: a TextView's measured text
            // centred in the tab, or a group's first child. The library takes content edges only
            // from tabs that report them and otherwise uses the whole tab.
            int[] content = contentBounds(v);
            data.mContentLeft = data.mLeft + content[0];
            data.mContentRight = data.mLeft + content[1];
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
        }
    }

    /** Left and right of what the tab shows, relative to the tab. */
    private static int[] contentBounds(View v) {
        if (v instanceof TextView) {
            TextView text = (TextView) v;
            int width = (int) text.getPaint().measureText(text.getText().toString());
            int left = (v.getWidth() - width) / 2;
            return new int[]{left, left + width};
        }
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            View child = ((ViewGroup) v).getChildAt(0);
            return new int[]{child.getLeft(), child.getRight()};
        }
        return new int[]{0, v.getWidth()};
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= mLastScroll;
        mLastScroll = scroll;
        for (int i = 0; i < count(); i++) {
            float enter = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            if (enter == mEntered[i]) {
                continue;
            }
            if (enter > mEntered[i]) {
                getPagerTitleView(i).onEnter(i, count(), enter, leftToRight);
            } else {
                getPagerTitleView(i).onLeave(i, count(), 1f - enter, leftToRight);
            }
            mEntered[i] = enter;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= count()) {
            return;
        }
        mCurrentIndex = position;
        for (int i = 0; i < count(); i++) {
            if (i == position) {
                mSelected[i] = true;
                getPagerTitleView(i).onSelected(i, count());
            } else if (mSelected[i]) {
                mSelected[i] = false;
                getPagerTitleView(i).onDeselected(i, count());
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        View title = mTitleContainer.getChildAt(position);
        int target = mTitleContainer.getLeft() + title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2;
        mScrollView.smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
