// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXPlayInfoParams): the Player SDK is not served.
// A video named by its cloud file id and play signature.
package com.tencent.rtmp;

public class TXPlayInfoParams {
    private final int appId;
    private final String fileId;
    private final String pSign;

    public TXPlayInfoParams(int appId, String fileId, String pSign) {
        this.appId = appId;
        this.fileId = fileId;
        this.pSign = pSign;
    }

    public int getAppId() {
        return appId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPSign() {
        return pSign;
    }
}
