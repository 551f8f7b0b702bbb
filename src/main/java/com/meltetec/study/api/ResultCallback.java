/*
 * Retrofit callback that turns every outcome into one onSuccess(Result) call. Transport failures
 * and missing bodies become a failed Result with a fallback message. Server results get their msg
 * filled from errorMsg when needed and are checked for the login-expired code. With a cache key,
 * the constructor may first deliver a cached Result from CacheDB, so a subclass can get onSuccess
 * twice for one request.
 */
package com.meltetec.study.api;

import android.text.TextUtils;

import com.lorsavan.support.db.cache.CacheDB;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.NetworkUtils;
import com.meltetec.study.MApplication;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.msgevent.ResultLoginOut;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调
 */
public abstract class ResultCallback implements Callback<Result> {
    private String cacheKey;
    private String cacheValue;
    private long cacheTime;

    public abstract void onSuccess(Result result);

    public ResultCallback() {
    }

    /**
     * Does nothing for an empty key or a missing entry. A cached hit is marked needRefresh, and
     * requestEnd is left as it was parsed.
     */
    public void getCache() {
        if (!TextUtils.isEmpty(cacheKey)) {
            cacheValue = CacheDB.getCacheValue(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                Result Result = JsonUtils.parseObject(cacheValue, Result.class);
                Result.setNeedRefresh(true);
                onSuccess(Result);
            }
        }
    }

    /**
     * When the device is offline or on a slow link, the cached value is delivered right away,
     * before the caller has even enqueued the request. The cache time is set to 0 here.
     */
    public ResultCallback(String cacheKey) {
        initCache(cacheKey);
        if (!NetworkUtils.isConnected(MApplication.appContext) || !NetworkUtils.isConnectedFast(MApplication.appContext)) {
            getCache();
        }
    }

    public void initCache(String cacheKey) {
        initCache(cacheKey, 0);
    }

    public void initCache(String cacheKey, long cacheTime) {
        this.cacheTime = cacheTime;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(Call<Result> call, Throwable t) {
        t.printStackTrace();
        Result NetworkResultBase = new Result();
        NetworkResultBase.setMsg("网络不给力!");
        NetworkResultBase.setErrorMsg("网络不给力!");
        NetworkResultBase.setResult(false);
        NetworkResultBase.setRequestEnd(true);
        NetworkResultBase.setResultCode("netWorkIsBad");
        onSuccess(NetworkResultBase);
    }

    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {
        Result Result;
        try {
            Result = response.body();
        } catch (Exception ex) {
            ex.printStackTrace();
            Result = null;
        }
        if (Result == null) {
            Result = new Result();
            Result.setMsg("网络不给力");
            Result.setErrorMsg("网络不给力");
            Result.setResult(false);
        } else {
            if (TextUtils.isEmpty(Result.getMsg()) && !TextUtils.isEmpty(Result.getErrorMsg())) {
                String reqUrl = response.raw().request().url().toString();
                // Only for URLs built with module "mapi2" does an empty msg take errorMsg,
                // whatever the result flag. The next check does the same for any URL, but only
                // when result is false.
                if (reqUrl.contains("&m=mapi2")) {
                    Result.setMsg(Result.getErrorMsg());
                }
            }
            if (!Result.isResult() && !TextUtils.isEmpty(Result.getErrorMsg()) && TextUtils.isEmpty(Result.getMsg())) {
                Result.setMsg(Result.getErrorMsg());
            }

            // [100]：登录过期
            handleLoginExpired(Result);

            // A successful server result clears needRefresh; failed results keep the flag as the
            // body carried it.
            if (Result.isResult()) {
                Result.setNeedRefresh(false);
            }
        }
        // Every network path ends with requestEnd set to true. This lets subscribers tell a
        // finished request from the early cached delivery.
        Result.setRequestEnd(true);
        onSuccess(Result);
    }

    private void handleLoginExpired(Result result) {
        if ("100".equals(result.getResultCode())) {
            LogUtils.INSTANCE.d("Net", "-----------------登录过期--------------: " + result.getResultCode());
            EventBusHelper.sendEvent(new ResultLoginOut());
        }
    }

}
