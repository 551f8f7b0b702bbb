// Stand-in for the QQ Open SDK (com.tencent.connect.UserInfo): not served by the registry. Fetching a QQ
// profile needs the QQ app and Tencent's servers, which are not here: the request reports QQ not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(Constants.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
