package com.meltetec.study.api;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 网络请求回调
 */
public interface RequestListener<T> {

    void onSuccess(T result);

    void onFailure(String errorMsg);

    /**
     * Receives the subscription on subscribe, so callers can cancel early.
     */
    void onDisposable(Disposable disposable);

}
