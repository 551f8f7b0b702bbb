// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout): not served by the registry.
// Three wheels linked by a LinkageProvider: turning the first refills the second, turning the second the third.
// While loading, a progress spinner shows in place of the wheels.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

public class LinkageWheelLayout extends BaseWheelLayout {
    private final WheelView firstWheelView;
    private final WheelView secondWheelView;
    private final WheelView thirdWheelView;
    private final ProgressBar loadingView;
    private LinkageProvider provider;

    public LinkageWheelLayout(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        firstWheelView = addWheel();
        secondWheelView = addWheel();
        thirdWheelView = addWheel();
        firstWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        secondWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        setWheelsVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        setWheelsVisibility(VISIBLE);
    }

    private void setWheelsVisibility(int visibility) {
        firstWheelView.setVisibility(provider == null || provider.firstLevelVisible() ? visibility : GONE);
        secondWheelView.setVisibility(visibility);
        thirdWheelView.setVisibility(provider == null || provider.thirdLevelVisible() ? visibility : GONE);
    }

    public void setData(LinkageProvider provider) {
        this.provider = provider;
        setWheelsVisibility(loadingView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        firstWheelView.setData(provider.provideFirstData());
        fillSecond();
    }

    private void fillSecond() {
        if (provider != null) {
            secondWheelView.setData(provider.linkageSecondData(firstWheelView.getCurrentPosition()));
            fillThird();
        }
    }

    private void fillThird() {
        if (provider != null) {
            thirdWheelView.setData(provider.linkageThirdData(
                    firstWheelView.getCurrentPosition(), secondWheelView.getCurrentPosition()));
        }
    }

    public void setDefaultValue(Object first, Object second, Object third) {
        if (provider == null) {
            return;
        }
        int firstIndex = provider.findFirstIndex(first);
        firstWheelView.setDefaultPosition(firstIndex);
        fillSecond();
        int secondIndex = provider.findSecondIndex(firstWheelView.getCurrentPosition(), second);
        secondWheelView.setDefaultPosition(secondIndex);
        fillThird();
        thirdWheelView.setDefaultPosition(provider.findThirdIndex(
                firstWheelView.getCurrentPosition(), secondWheelView.getCurrentPosition(), third));
    }

    public WheelView getFirstWheelView() {
        return firstWheelView;
    }

    public WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public WheelView getThirdWheelView() {
        return thirdWheelView;
    }
}
