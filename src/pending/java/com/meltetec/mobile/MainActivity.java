/*
 * Main screen that hosts five tabs in a ViewPager driven by a bottom tab bar. It also registers a
 * broadcast receiver for push messages, tints the status bar on newer devices, and switches tabs
 * or logs out in response to bus events. The base class calls initViews and init; initViews fills
 * the pager before wiring the tab bar to it. The receiver registered in init is released in
 * onDestroy. A static flag tracks whether the screen is between onResume and onStop.
 */
package com.meltetec.mobile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.mobile.adapter.pager.TabPagerAdapter;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.mobile.commons.AppExitHelper;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.ChangeTabEvent;
import com.meltetec.mobile.entity.msgevent.ResultLoginOut;
import com.meltetec.mobile.push.PushMessage;
import com.meltetec.mobile.util.IntentUtils;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.StatusBarTinter;
import com.meltetec.mobile.util.UpdateChecker;
import com.meltetec.mobile.widget.BottomTabbar;
import com.meltetec.mobile.widget.ToastUtil;
import com.meltetec.study.R;

import java.util.ArrayList;

@SuppressWarnings("HardCodedStringLiteral")
public class MainActivity extends BaseActivity {

    /**
     * True from onResume until onStop; static, so it reflects the most recent MainActivity
     * instance.
     */
    public static boolean resumed = false;
    BottomTabbar tabBar;
    ViewPager viewPager;
    TitleBar titleBar;
    TabPagerAdapter pagerAdapter;
    /**
     * Starts at 0, so the first back press always warns: now minus 0 is far above 2000.
     */
    long lastBackTime;
    BroadcastReceiver pushReceiver = new PushReceiver(this);

    /**
     * Reads the PushMessage stored under "push_msg" and opens the intent that IntentUtils builds
     * from its URL. Nothing starts if the message or the resulting intent is null.
     */
    private void handlePushIntent(Intent i) {
        PushMessage pushMessage = (PushMessage) i.getSerializableExtra("push_msg");
        if (null != pushMessage) {
            LogUtils.log("getPush message : " + pushMessage.getUrl());
            Intent urlIntent = IntentUtils.getUrlIntent(context, pushMessage.getUrl());
            if (null != urlIntent) {
                startActivity(urlIntent);
            }
        } else {
            LogUtils.log("push message is null!");
        }
    }

    /**
     * Listens for the "push_msg" action; this must pair with the unregisterReceiver call in
     * onDestroy.
     */
    private void registerPushReceiver() {
        IntentFilter pushIntent = new IntentFilter();
        pushIntent.addAction("push_msg");
        registerReceiver(pushReceiver, pushIntent);
    }

    /**
     * The title list and both icon lists are matched by index, so the five entries must keep the
     * same order, for example index 2 is 精品课 with classes_normal and classes_press. The viewPager
     * field must already be set, because the tab bar is bound to it here.
     */
    private void initBottomTabs() {
        tabBar = (BottomTabbar) findViewById(R.id.v_bottom_bar);
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("首页");
        titles.add("打卡");
        titles.add("精品课");
        titles.add("总结");
        titles.add("我的");

        ArrayList<Integer> resIds1 = new ArrayList<Integer>();
        resIds1.add(R.drawable.index_normal);
        resIds1.add(R.drawable.punch_normal);
        resIds1.add(R.drawable.classes_normal);
        resIds1.add(R.drawable.summary_normal);
        resIds1.add(R.drawable.mine_normal);

        ArrayList<Integer> resIds2 = new ArrayList<Integer>();
        resIds2.add(R.drawable.index_press);
        resIds2.add(R.drawable.punch_press);
        resIds2.add(R.drawable.classes_press);
        resIds2.add(R.drawable.summary_press);
        resIds2.add(R.drawable.mine_press);
        tabBar.setTitles(titles);
        tabBar.setTabImgRes(resIds1, resIds2);
        tabBar.setTitleColor(getResources().getColor(R.color.bar_nor),
                getResources().getColor(R.color.bar_press));
        tabBar.setViewPager(viewPager);
        tabBar.setOnPageChangeListener(new TabPageChangeListener(this, titles));
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.checkUpdate(context, false);

    }

    @Override
    protected void initViews() {
        // 在这里初始化了3个View,包括 viewPager,TitleBar,底部的TabBar

        titleBar = getTitleBar();
        titleBar.showLeftButton(false);
        titleBar.setTitle("首页");
        viewPager = $(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        initBottomTabs();
        getWindow().getDecorView().postDelayed(new DelayedTabSetup(this), 200);

    }

    @Override
    public int getViewRes() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        registerPushReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            StatusBarTinter tintManager = new StatusBarTinter(this);

            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.bg_blue));

        }

    }


    @Override
    public void onBackPressed() {
        // first press only warns; a second press within two seconds exits
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtil.toastWarnningTip(context, "再点一次返回退出应用");
            lastBackTime = System.currentTimeMillis();
        } else {
            // AppExitHelper's exit runs before the default back handling.
            AppExitHelper.getAppManager().AppExit(context);
            super.onBackPressed();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pushReceiver);
    }

    /**
     * Only two URLs change the tab: the lesson URL selects page 1 and the article URL selects page
     * 2. Any other URL is only logged.
     */
    public void onEvent(ChangeTabEvent event) {
        LogUtils.log("change tab! url is :" + event.getUrl());
        if (event.getUrl().equals("meltetec://homepage/lesson")) {
            viewPager.setCurrentItem(1);
        }
        if (event.getUrl().equals("meltetec://homepage/article")) {
            viewPager.setCurrentItem(2);
        }

    }

    /**
     * Clears the stored login through UserInfo, then calls UserInfo.isLogin with this context.
     */
    public void onEvent(ResultLoginOut resultLoginOut) {
        UserInfo.loginOut();
        UserInfo.isLogin(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }
}
