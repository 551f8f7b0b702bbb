/*
 * Callback contract for RxJava requests: a parsed success value, a failure message, and the
 * Disposable used for cancelling.
 */
package com.meltetec.study.api;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 网络请求回调
 */
public abstract class RequestListener<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorMsg);

    public abstract void onDisposable(Disposable disposable);

}
