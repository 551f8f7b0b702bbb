// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.CloudPushService): not served by the registry.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    /** The id this device is known by to the push service. */
    String getDeviceId();
}
