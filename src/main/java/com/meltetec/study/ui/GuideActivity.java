/*
 * Shows the guide pages in a ViewPager with a circle indicator bound to it. On the last page the
 * indicator gives way to a start button, which opens MainActivity and closes the guide. Back is
 * caught and asks whether to exit the whole app through AppManager.
 */
package com.meltetec.study.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.meltetec.study.MainActivity;
import com.meltetec.study.R;
import com.meltetec.study.adapter.GuideFragmentAdapter;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.widget.CircleNavigator;
import com.meltetec.study.widget.TipsAlertDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuideActivity extends BaseNewActivity {


    ViewPager viewPager;
    MagicIndicator indicator;
    TextView startButton;

    private GuideFragmentAdapter pagerAdapter;

    @Override
    public int getViewRes() {
        return R.layout.activity_guide;
    }

    @Override
    public void initImmersionBar() {
        // White status and navigation bars; the dark-mode switch is left to ImmersionBar with a
        // 0.2 threshold.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_pager);
        indicator = findViewById(R.id.indicator);
        startButton = findViewById(R.id.btn_start);
        pagerAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The last index is count-1; with 3 pages, the button shows only on page 2. Going
                // back from it restores the indicator.
                if(i==pagerAdapter.getCount()-1){
                    startButton.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                }else{
                    indicator.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initNavigator();
        startButton.setOnClickListener(v -> {
            onStartClick(v);
        });

    }

    private void initNavigator() {
        CircleNavigator circleNavigator = new CircleNavigator(this);
        // One circle per page; ViewPagerHelper.bind keeps the highlighted circle in step with
        // swipes.
        circleNavigator.setCircleCount(pagerAdapter.getCount());
        circleNavigator.setCircleDefaultColor(getResources().getColor(R.color.color_bb));
        circleNavigator.setCircleColor(getResources().getColor(R.color.theme_color));
        indicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void onStartClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back from MainActivity from returning to the guide.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The dialog is not shown while the activity is finishing,
        // so back then does nothing.
        if (keyCode == event.KEYCODE_BACK) {
            final TipsAlertDialog dialog = new TipsAlertDialog();
            dialog.setMessage("确定退出应用?");
            dialog.setPositiveButton("确定", v -> {
                onExitConfirm(v);
            });
            dialog.setNegativeButton("取消", null);
            if (!isFinishing()) {
                dialog.show(getSupportFragmentManager(), "exit");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onExitConfirm(View v) {
        // Exits the whole app rather than only this screen.
        AppManager.getAppManager().AppExit(this);
    }

}
