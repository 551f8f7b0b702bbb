/*
 * Base fragment that inflates the subclass layout and then runs beforeInitView, initView and
 * request in that order. It caches the host activity, the application, a main-looper handler and a
 * loading dialog in onCreate. It registers with the event bus in onStart, unregisters in
 * onDestroy, and reports page start and end to PageTracker on resume and pause.
 */
package com.meltetec.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.meltetec.mobile.MApplication;
import com.meltetec.mobile.commons.PageTracker;
import com.meltetec.mobile.entity.Result;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.mobile.widget.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        DataRequestable {
    protected View rootView;

    protected Dialog loadingDialog;
    protected boolean hasRequested = false;
    protected MApplication app;
    public Handler handler;

    public Activity activity;

    /**
     * Looks views up under rootView, so it only works after onCreateView has inflated the layout.
     */
    public <T extends View> T $(int resId) {

        return ViewFinder.$(rootView, resId, this);

    }

    public <T extends View> T $T(int resId) {
        return ViewFinder.$T(rootView, resId);
    }

    /**
     * Shows a toast when the result failed and has a non-empty error message. When called without
     * extra arguments, isRequestEnd is an empty array rather than null, so requestEnd still runs
     * whenever result.isRequestEnd() is true. Returns the result's own success flag.
     */
    public boolean handleResult(Result result, boolean... isRequestEnd) {
        if (!result.isResult() && !DisplayUtils.isEmpty(result.getErrorMsg())) {
            ToastUtil.toastOkTip(activity, true, result.getErrorMsg());
        }
        if (isRequestEnd != null && result.isRequestEnd()) {
            requestEnd();
        }
        return result.isResult();
    }

    protected void beforeInitView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This cast requires the application class to be MApplication.
        app = (MApplication) getActivity().getApplicationContext();
        handler = new Handler(getActivity().getMainLooper());
        activity = getActivity();

        loadingDialog = ViewFinder.createLoadingDialog(activity, "加载中..");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass's request() runs here, on each view creation, after initView.
        rootView = inflater.inflate(getViewRes(), container, false);
        beforeInitView();
        initView(rootView);
        request();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * No-op fallback so that the event bus registration has a handler for any event type.
     */
    public void onEvent(Object object) {
    }


    @Override
    public void onPause() {
        super.onPause();

        PageTracker.onPageEnd(activity, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("fragment name is :" + getClass().getSimpleName());
        PageTracker.onPageStart(activity, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    protected abstract void initView(View view);

    @Override
    public void onClick(View v) {

    }

    public void showToast(String str) {
        ViewFinder.showToast(activity, str);
    }


    public void startActivity(Class activityClass) {
        startActivity(new Intent(activity, activityClass));
    }

}
