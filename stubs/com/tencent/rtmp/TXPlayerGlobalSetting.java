// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXPlayerGlobalSetting): the Player SDK is not served.
// Nothing is played, so nothing is cached: the settings are taken and not used.
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    public static void setCacheFolderPath(String path) {
    }

    public static void setMaxCacheSize(int maxCacheSize) {
    }
}
