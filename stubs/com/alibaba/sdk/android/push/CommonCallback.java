// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.CommonCallback): not served by the registry.
// The answer of a push service call (register, bindAccount).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
