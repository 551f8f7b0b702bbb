// Stand-in for MagicIndicator (...commonnavigator.titles.CommonPagerTitleView): the library is not served by the
// registry. A FrameLayout tab holding one content view; subclasses react to the selection calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /**
     * These selection and scroll callbacks do nothing in this stub, unlike MagicIndicator, which
     * forwards each one to its OnPagerTitleChangeListener when one is set.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView != null) {
            LayoutParams lp = contentView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) contentView.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(contentView, lp);
        }
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }
}
