// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.CloudPushService): not served by the registry.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** The id this device is known by to the push service. */
    String getDeviceId();

    /** Registers the device; the stand-in answers with its id at once (no push channel is opened). */
    default void register(Context context, CommonCallback callback) {
        callback.onSuccess(getDeviceId());
    }

    /** Ties an account to this device; an empty account is refused, as the service refuses it. */
    default void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFailed("-1", "account is empty");
        } else {
            callback.onSuccess(account);
        }
    }
}
