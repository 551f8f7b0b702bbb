// Stand-in for the QQ Open SDK (com.tencent.connect.UserInfo): not served by the registry. Fetching a QQ
// profile needs the QQ app and Tencent's servers, which are not here: the request reports QQ not installed,
// unless the token is the one the signed-in QQ issued (Tencent.signIn, a test's call): then it completes
// (ret 0 and the openid; no profile is held here).
package com.tencent.connect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null && token != null && Tencent.issued(token)) {
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.getOpenId()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else if (listener != null) {
            listener.onError(new UiError(Constants.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
