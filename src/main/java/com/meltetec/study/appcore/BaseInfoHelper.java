/*
 * Packs the current request headers, the device's Android ID and the user's uid into one JSON
 * object encoded as single-line Base64. base64Str2Json decodes such a string back to text.
 */
package com.meltetec.study.appcore;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.util.Base64;

import com.meltetec.study.MApplication;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseInfoHelper {
    public static String base64Str2Json(String baseInfo) {
        byte[] base64Str = Base64.decode(baseInfo, Base64.NO_WRAP);
        return new String(base64Str);
    }

    public static String getBaseInfo() {
        Map<String, String> map = new HashMap<>();
        for (String key : ApiClient.getHeaders().keySet()) {
            map.put(key, ApiClient.getHeaders().get(key));
        }
        @SuppressLint("HardwareIds")
        String devid = Settings.Secure.getString(
                MApplication.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // devid and uid are put after the headers are copied, so they replace any header with the
        // same key. uid is empty when no user is logged in.
        map.put("devid", devid);
        if (UserInfo.getUserInfo() != null) {
            map.put("uid", UserInfo.getUserInfo().getUid() + "");
        } else {
            map.put("uid", "");
        }
        JSONObject obj = new JSONObject(map);
        byte[] base64Str = Base64.encode(obj.toString().getBytes(), Base64.NO_WRAP);
        return new String(base64Str);

    }
}
