// Stand-in for the Tencent LiteAV player's log (com.tencent.liteav.basic.log.TXCLog): the Player SDK is not served.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
