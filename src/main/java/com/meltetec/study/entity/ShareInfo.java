/*
 * Reads share settings from a JSON string for each channel, using the TYPE_ constants as keys.
 * Each text lookup takes two steps: first the channel's entry, then a field inside it. The common
 * section is parsed into a ShareCommons object. The class holds no state.
 */
package com.meltetec.study.entity;

import com.lorsavan.support.util.JsonUtils;

public class ShareInfo {
    public final static String TYPE_SMS = "send_sms";
    public final static String TYPE_EMAIL = "send_email";
    public final static String TYPE_LINK = "copy_link";
    public final static String TYPE_QQ = "qq_friends";
    public final static String TYPE_QZONE = "qq_qzone";
    public final static String TYPE_WECHAT = "wx_friends";

    /**
     * For TYPE_QQ this reads the qq_friends entry, then desc inside it.
     */
    public static String getDesc(String type, String shareJson) {
        String dataStr = JsonUtils.getDataStr(shareJson, type);
        return JsonUtils.getDataStr(dataStr, "desc");
    }

    /**
     * Reads email_title from whichever channel entry is passed.
     */
    public static String getTitle(String type, String shareJson) {
        String dataStr = JsonUtils.getDataStr(shareJson, type);
        return JsonUtils.getDataStr(dataStr, "email_title");
    }

    public static ShareCommons getShareCommons(String shareJson) {
        return JsonUtils.parseObject(shareJson, "common", ShareCommons.class);
    }

}
