/*
 * Abstract base for framework dialog fragments. onCreate stores the activity, creates a loading
 * dialog and calls initData; onCreateView inflates the layout and then calls initView and request,
 * in that order. The layout id comes from getViewRes when it is positive, otherwise from
 * ToastUtil.getContentViewRes, and with neither an IllegalArgumentException is thrown. The
 * fragment is registered with EventBusHelper in onStart and unregistered in onDestroy, and
 * subclasses override onEvent to receive events.
 */
package com.meltetec.study.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavan.support.util.EventBusHelper;
import com.meltetec.study.entity.Result;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.ToastUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public Activity activity;
    public Dialog loadingDialog;

    /**
     * Empty hooks that subclasses override to handle request results.
     */
    public void requestSuccess(Result result, Class... entityClass) {
    }

    public void requestEnd() {
    }

    /**
     * 界面、控件初始化
     */
    public abstract void initView(View v);

    protected void initData() {
    }

    public void request() {
    }

    private View rootView;

    /**
     * Resolves resId against rootView through ToastUtil, also passing this fragment; rootView is
     * null until onCreateView runs.
     */
    public <T extends View> T $(int resId) {
        return ToastUtil.$(rootView, resId, this);
    }

    public <T extends View> T $(View v, int resId) {
        return ToastUtil.$(v, resId, this);
    }

    public <T extends View> T $T(int resId) {
        return ToastUtil.$T(rootView, resId);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set here, so the toast and startActivity helpers work only after onCreate.
        activity = getActivity();
        /**如果handler不是主线程的构造函数，将报错java.lang.RuntimeException: Can't create handler inside thread that has not called Looper.prepare()*/
        final Handler uiHandler = new Handler(activity.getMainLooper());
        loadingDialog = ToastUtil.createLoadingDialog(activity, "加载中..");
        LogUtils.log("class name DialogFragment: " + getClass().getName());
        initData();
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getViewRes() > 0) rootView = inflater.inflate(getViewRes(), container, false);
        else if (ToastUtil.getContentViewRes(this) > 0)
            rootView = inflater.inflate(ToastUtil.getContentViewRes(this), container, false);
        else
            throw new IllegalArgumentException("请至少用一种方法设置视图id，复写getViewRes或在类名上方加注解ContentView！" + "class = " + activity.getClass().getName());
        // initView runs before request, so views exist when loading starts.
        initView(rootView);
        request();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**接受订阅消息*/
    @Subscribe
    public void onEvent(Object obj) {
    }

    /**返回View xml资源id*/
    public int getViewRes(){
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    public void startActivity(Class clazz) {
        startActivity(new Intent(activity, clazz));
    }

    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    public void showToastSimple(String msg){
        ToastUtil.showToastSimple(activity, msg);
    }
    public void showToastBase(String msg) {
        // Takes its Context from rootView, so it works only once the view is inflated.
        ToastUtil.showToast(rootView.getContext(), msg);
    }

    /**
     * Reads from the host activity's intent; the cast is unchecked, so a wrong type fails where
     * the result is assigned.
     */
    public <T extends Serializable> T getSerializableExtra(String key) {
        return (T) getActivity().getIntent().getSerializableExtra(key);
    }
}
