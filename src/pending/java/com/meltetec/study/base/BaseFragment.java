/*
 * Abstract base for androidx fragments. onAttach keeps the host activity, and onCreate creates a
 * loading dialog and passes non-null arguments to onArgumentsReady. onCreateView inflates the
 * layout and then calls onBeforeInitView, initView and request, in that order. The layout id comes
 * from getViewRes when it is positive, otherwise from ToastUtil.getContentViewRes; with neither,
 * only a warning is logged and initView receives a null view. Each time the visibility hint turns
 * true, onVisible runs loadOnVisible, and EventBusHelper registration spans onStart to onDestroy.
 */
package com.meltetec.study.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.meltetec.study.MApplication;
import com.meltetec.study.commons.AnalyticsHelper;
import com.meltetec.study.entity.Result;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.ToastUtil;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.Subscribe;

/**
 * 抽象Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

  protected String paramKeyPrefix = "params";
  protected Activity hostActivity;
  protected View rootView;
  protected boolean visibleToUser;
  protected Dialog loadingDialog;

  /**
   * Creates clazz through its public no-arg constructor and stores each Parcelable under "params"
   * plus its index, so two values become params0 and params1. Any exception is printed, and
   * whatever f holds is returned, which is null if construction failed.
   */
  public static  <T extends BaseRListFragment> T newInstance(Class<T> clazz, Parcelable... params) {

    BaseRListFragment f = null;
    try {
      Constructor<T> declaredConstructor = clazz.getConstructor();
      f = declaredConstructor.newInstance();
      Bundle bd = new Bundle();
      if (params.length > 0) {
        for (int i = 0; i < params.length; i++) {
          bd.putParcelable("params" + i, params[i]);
        }
      }
      f.setArguments(bd);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (T) f;
  }

  public <T extends View> T $(int resId) {
    return ToastUtil.$(rootView, resId, this);
  }

  public <T extends View> T $T(int resId) {
    return ToastUtil.$T(rootView, resId);
  }

  protected void onArgumentsReady(Bundle bundle) {}

  protected void onBeforeInitView() {}

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    // hostActivity is set here, before onCreate uses it for the loading dialog.
    hostActivity = this.getActivity();
  }

  @Override
  public void onClick(View v) {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the application class to be MApplication.
    MApplication application = (MApplication) this.getActivity()
            .getApplicationContext();
    // 如果handler不是主线程的构造函数，将报错java.lang.RuntimeException: Can't create
    // handler inside thread that has not called Looper.prepare()
    final Handler uiHandler = new Handler(this.getActivity().getMainLooper());
    loadingDialog = ToastUtil.createLoadingDialog(hostActivity, "加载中..");
    LogUtils.log("class name fragment :" + this.getClass().getName());
    Bundle bundle = getArguments();
    if (bundle != null) {
      onArgumentsReady(bundle);
    }
  }

  @SuppressLint("ResourceType")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    if (getViewRes() > 0) {
      rootView = inflater.inflate(getViewRes(), container, false);
    }  else if (ToastUtil.getContentViewRes(this) > 0) {
      rootView = inflater.inflate(ToastUtil.getContentViewRes(this),
          container, false);
    } else {
      LogUtils.w("BaseFragment","当前Fragment未设置视图id，你可以复写getViewRes或在类名上方加注解ContentView！"
          + "class = " + hostActivity.getClass().getName());
    }
    onBeforeInitView();
    initView(rootView);
    request();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregister(this);
  }

  @Subscribe
  public void onEvent(Object obj) {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBusHelper.register(this);
  }

  public void startActivity(Class clazz) {
    startActivity(new Intent(hostActivity, clazz));
  }

  public void showToast(String msg) {
    ToastUtil.showToast(hostActivity, msg);
  }

  public abstract void requestEnd();

  public abstract void requestSuccess(Result result, Class... dataClass);

  /**
   * Reports page start or page end to AnalyticsHelper under the class's simple name.
   */
  public void onVisibilityChangedToUser(boolean visible) {
    if (visible) {
      AnalyticsHelper.onPageStart(this.getClass().getSimpleName());
    } else {
      AnalyticsHelper.onPageEnd(this.getClass().getSimpleName());
    }
  }

  protected void onVisible() {
    loadOnVisible();
  }

  protected void loadOnVisible() {}

  protected abstract void initView(View v);

  public abstract void request();

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Reads the hint back and calls onVisible on every true hint, including repeats, so
    // loadOnVisible overrides must guard against loading twice.
    if (getUserVisibleHint()) {
      visibleToUser = true;
      onVisible();
    } else {
      visibleToUser = false;
    }
  }

  /**
   * A failed result whose message is neither empty nor "ok" is shown as a toast. Passing any
   * isRefresh value, even false, makes a result that reports isRequestEnd call requestEnd. Returns
   * whether the result succeeded.
   */
  protected boolean handleResult(Result result, boolean... isRefresh) {
    if (!result.isResult()) {
      if (!DisplayUtils.isEmpty(result.getMsg()) && !"ok".equals(result.getMsg()))
        showToast(result.getMsg());
    }

    if (isRefresh.length > 0 && result.isRequestEnd()) {
      requestEnd();
    }

    return result.isResult();
  }
  /**返回View xml资源id*/
  public abstract int getViewRes();
}
