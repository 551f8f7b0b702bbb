/*
 * Common base for screens: onCreate sets up the activity and application fields, a main-thread
 * handler, the content view, immersive bars and a loading dialog, then calls init, initView and
 * request in that order. The layout comes from DialogUtil.getContentViewRes when that is positive,
 * otherwise from getViewRes, and none is set if both are 0 or less. EventBus registration happens
 * in onStart and is undone in onDestroy, which also cancels a showing loading dialog and disposes
 * the subscriptions in disposables. handleResult turns a failed Result into a toast.
 */
package com.meltetec.study.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.ToastHelper;
import com.lorsavan.support.widget.TitleBar;
import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;
import com.meltetec.study.MApplication;
import com.meltetec.study.R;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.entity.Result;
import com.meltetec.study.util.DialogUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnBarListener {

    public abstract int getViewRes();

    protected abstract void initView();

    public abstract void request();

    protected Dialog loadingDialog;
    protected AppCompatActivity activity;
    protected MApplication app;
    protected boolean loaded = false;

    public void init() {
    }

    public boolean getBooleanExtra(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    public int getIntExtra(String name) {
        return getIntent().getIntExtra(name, 0);
    }

    public <T extends Serializable> T getSerializableExtra(String name) {
        return (T) getIntent().getSerializableExtra(name);
    }

    public String getStringExtra(String name) {
        return getIntent().getStringExtra(name);
    }

    public void setTitle(String str) {
        getTitleBar().setTitle(str);
    }

    @Override
    public void onClick(View v) {
    }

    public TitleBar getTitleBar() {
        return findViewById(R.id.title_bar_common);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public <T extends View> T $T(int id) {
        return DialogUtil.$T(this, id);
    }

    public <T extends View> T $(int id) {
        return DialogUtil.$(this, id, this);
    }

    /**
     * Runs after setContentView, fitting content to the system windows and giving both bars the
     * same color; the keyboard settings come from the two overridable methods below.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(isKeyboardEnabled())
                .keyboardMode(getKeyboardMode())
                .statusBarColor(R.color.static_status_color)
                .navigationBarColor(R.color.static_status_color)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .setOnBarListener(this)
                .init();
    }

    protected boolean isKeyboardEnabled() {
        return false;
    }

    /**
     * Default flags resize the window for the soft keyboard and start with it hidden.
     */
    protected int getKeyboardMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }

    @Override
    public void onBarChange(BarProperties barProperties) {

    }

    public abstract void requestSuccess(Result result, Class... recall);

    public abstract void requestEnd();

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        app = (MApplication) getApplicationContext();
        // Created before initStart and every subclass hook, so all of them can post to the main
        // thread.
        handler = new Handler(getMainLooper());
        initStart();
        AppManager.getAppManager().addActivity(this);
        if (DialogUtil.getContentViewRes(this) > 0) {
            setContentView(DialogUtil.getContentViewRes(this));
        } else if (getViewRes() > 0) {
            setContentView(getViewRes());
        }
        initImmersionBar();
        // Created after the content view and bars but before init, initView and request, so those
        // hooks can show it.
        loadingDialog = DialogUtil.createLoadingDialog(activity, "加载中..");
        init();
        initView();
        request();
    }

    public void initStart() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        AppManager.getAppManager().finishActivity(this);
        EventBusHelper.unregister(this);
        // clear disposes every held subscription while still letting the container accept new
        // ones.
        disposables.clear();
    }

    public void showToast(String msg) {
        ToastHelper.INSTANCE.showText(msg);
    }

    public void showOkToast(String msg) {
        ToastHelper.INSTANCE.showRemindSmall(msg);
    }

    /** The name most screens call handleResult by. */
    protected boolean checkResult(Result result) {
        // Passes no flags, so this path never calls requestEnd.
        return handleResult(result);
    }

    /**
     * Only the number of isRemind values matters, not their value: handleResult(r, false) still
     * calls requestEnd when r.isRequestEnd() is true, while handleResult(r) never does. A toast
     * appears only for a failed result whose message is non-empty and not "ok"; the return value
     * is result.isResult().
     */
    protected boolean handleResult(Result result, boolean... isRemind) {
        if (!result.isResult() && !DisplayUtils.isEmpty(result.getMsg()) && !"ok".equals(result.getMsg())) {
            showToast(result.getMsg());
        }

        if (isRemind.length > 0 && result.isRequestEnd()) {
            requestEnd();
        }

        return result.isResult();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy, not with onStop.
        EventBusHelper.register(this);
    }

    @Subscribe
    public void onEvent(Object es) {

    }

    protected Handler handler;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void startActivity(Class cl) {
        startActivity(new Intent(activity, cl));
    }
}
