// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXVodPlayConfig): the Player SDK is not served.
// On-demand player options, kept as set.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private int progressInterval;
    private boolean smoothSwitchBitrate;
    private int maxBufferSize;
    private int maxPreloadSize;
    private int timeout;

    public int getProgressInterval() {
        return progressInterval;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public boolean isSmoothSwitchBitrate() {
        return smoothSwitchBitrate;
    }

    public void setSmoothSwitchBitrate(boolean smoothSwitchBitrate) {
        this.smoothSwitchBitrate = smoothSwitchBitrate;
    }

    /** In MB. */
    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    public void setMaxBufferSize(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    /** In MB. */
    public int getMaxPreloadSize() {
        return maxPreloadSize;
    }

    public void setMaxPreloadSize(int maxPreloadSize) {
        this.maxPreloadSize = maxPreloadSize;
    }

    /** In seconds. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
