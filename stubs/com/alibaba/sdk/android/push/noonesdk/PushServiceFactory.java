// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): not served by the
// registry. The service gives this device an id of its own (random, kept for the process); nothing registers
// with a push channel.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class PushServiceFactory {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");
    private static final CloudPushService SERVICE = () -> DEVICE_ID;

    /** Readies the service for the app (the stand-in keeps nothing). */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
