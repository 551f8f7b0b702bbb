/*
 * RxJava observer that forwards a request's outcome to an optional RequestListener and disposes
 * its subscription after the first value or an error. Each value is first cast to ResultBean: code
 * 100 broadcasts a logout event, and code 90001 shows the server message as a toast. Values of
 * other types fail the cast and are only logged. Errors are turned into user-facing messages by
 * unifiedError before they reach onFailure.
 */
package com.meltetec.study.api;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.ToastHelper;
import com.meltetec.study.MApplication;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.msgevent.ResultLoginOut;
import com.huawei.hms.framework.common.NetworkUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * json解析请求处理
 */
public class ResultObserver<T> implements Observer<T> {

    private RequestListener listener;
    private Disposable disposable;

    public ResultObserver() {
    }

    public ResultObserver(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Kept so onComplete can dispose it, and handed to the listener so the caller can cancel
        // early.
        this.disposable = disposable;
        if (listener != null) {
            listener.onDisposable(disposable);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.INSTANCE.w("RequestTag", "request network error: " + e.getMessage());
        if (listener != null) {
            listener.onFailure(unifiedError(e).getMessage());
        }
        // An error also disposes the subscription, so the listener hears nothing more from this
        // observer.
        onComplete();
    }

    @Override
    public void onComplete() {
        disposeQuietly();
    }

    @Override
    public void onNext(T t) {
        handleResult(t);//处理Result
        if (listener != null) {
            listener.onSuccess(t);
        }
        // Disposes right after the first value, so this observer handles a single response per
        // subscription.
        onComplete();
    }

    private void handleResult(T t) {
        try {
            ResultBean result = (ResultBean) t;
            //处理Result
            int resultCode = result.getResultCode();
            switch (resultCode) {
                case 100:
                    EventBusHelper.sendEvent(new ResultLoginOut());//登录过期
                    break;
                case 90001:
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastHelper.INSTANCE.showText(result.getMsg());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.e("RequestTag", "ResultBean is error: " + e.getMessage());
        }
    }

    /**
     * Maps exceptions to messages. An unknown host reads as "no network" if the device has none,
     * otherwise as a server problem. Timeouts and socket errors read as a connection timeout.
     * IllegalArgumentException and JSON syntax errors read as a data failure; anything else reads
     * as a generic fault. The new Throwable keeps e's cause, not e itself.
     */
    public static Throwable unifiedError(Throwable e) {
        Throwable throwable;
        //转换常见的网络错误
        if (e instanceof UnknownHostException) {
            if (!NetworkUtil.isNetworkAvailable(MApplication.appContext)) {
                throwable = new Throwable("当前网络不可用,请检查您的网络设置！", e.getCause());
            } else {
                throwable = new Throwable("服务器开小差,请稍后重试！", e.getCause());
            }
        } else if (e instanceof SocketTimeoutException
                || e instanceof SocketException) {
            throwable = new Throwable("网络连接超时，请检查您的网络状态！", e.getCause());
        } else if (e instanceof IllegalArgumentException
                || e instanceof JsonSyntaxException) {
            throwable = new Throwable("未能请求到数据，攻城狮正在修复!", e.getCause());
        } else {
            throwable = new Throwable("哎呀故障了，攻城狮正在修复！", e.getCause());
        }
        return throwable;
    }

    private void disposeQuietly() {
        // The isDisposed check makes repeated calls harmless, for example onNext's call followed
        // by the upstream's own onComplete.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
