// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXLivePlayConfig): the Player SDK is not served.
// Nothing is buffered, so the cache options are taken and not used.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setCacheFolderPath(String cacheFolderPath) {
    }
}
