// Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent): not served by the registry, and the QQ app it talks to
// is not on the device. isQQInstalled says no; login and shareToQQ report "QQ is not installed" to their
// listener, unless a test's own call (signIn) has QQ signed in to an account: then login answers that account's
// openid with an access token it issues; the token and open id set on an instance are kept and read back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final QQToken token = new QQToken();
    /** The openid QQ is signed in to (none by default) and the access token its last login issued. */
    private static String account;
    private static String issuedToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** The user's consent to the SDK's privacy terms; nothing is collected here either way. */
    public static void setIsPermissionGranted(boolean granted, String deviceModel) {
    }

    /** Hands an activity result of a login or share to the listener; none is ever started here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** A test's own call: QQ signs in to the account of this openid for the app's login (null: signed out). */
    public static void signIn(String openId) {
        account = openId;
    }

    /** Whether the token is the one QQ issued to the signed-in account (com.tencent.connect.UserInfo). */
    public static boolean issued(QQToken token) {
        return account != null && account.equals(token.getOpenId()) && token.getAccessToken() != null
                && token.getAccessToken().equals(issuedToken);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (account == null) {
            return notInstalled(listener);
        }
        issuedToken = UUID.randomUUID().toString().replace("-", "");
        try {
            listener.onComplete(new JSONObject().put("openid", account).put("access_token", issuedToken)
                    .put("expires_in", 7776000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static int notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(Constants.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
        return Constants.ERROR_QQ_NOT_INSTALLED;
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }
}
