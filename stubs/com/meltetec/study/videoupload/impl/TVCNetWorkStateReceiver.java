// Stand-in for the Tencent VOD upload module's network receiver (videoupload.impl.TVCNetWorkStateReceiver):
// the module is source-only and not served. The module resumes its uploads when the connection comes back;
// the stand-in uploads nothing, so it only keeps whether the device is connected.
package com.meltetec.study.videoupload.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TVCNetWorkStateReceiver extends BroadcastReceiver {
    private static volatile boolean connected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return connected;
    }
}
