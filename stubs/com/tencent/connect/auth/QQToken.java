// Stand-in for the QQ Open SDK (com.tencent.connect.auth.QQToken): not served by the registry.
// The access token and open id a Tencent instance holds.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
