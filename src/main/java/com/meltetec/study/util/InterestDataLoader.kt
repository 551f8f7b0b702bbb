/*
 * Starts the interest-collection request through ApiClient2 and holds the CompositeDisposable that
 * each InterestCollectCallback adds its subscription to.
 */
package com.meltetec.study.util

import android.content.Context

import com.meltetec.study.api.ApiClient2

import io.reactivex.rxjava3.disposables.CompositeDisposable

object InterestDataLoader {

    internal val disposables = CompositeDisposable()
    fun getInterestData(ctx: Context) {
        ApiClient2
            .getInterestCollect(InterestCollectCallback(ctx))
    }

}
