// Stand-in for the Tencent VOD upload module's network receiver (videoupload.impl.TVCNetWorkStateReceiver):
// the module is source-only and not served. The module resumes its uploads when the connection comes back;
// the stand-in module uploads nothing, so there is nothing to resume.
package com.meltetec.study.videoupload.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TVCNetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
