/*
 * Holds share channel keys and static helpers that read values out of a share configuration JSON
 * string using fastjson.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ShareInfo {
    public static final String TYPE_WECHAT="wx_friends";//微信好友
    public static final String TYPE_QZONE="qq_qzone";//QQ空间
    public static final String TYPE_QQ="qq_friends";//QQ好友
    public static final String TYPE_EMAIL="send_email";//电子邮件
    public static final String TYPE_SMS="send_sms";//短信
    public static final String TYPE_LINK="copy_link";//复制链接

    /**
     * Parses the whole string on each call, then reads desc from the object under key, e.g.
     * TYPE_WECHAT. If key is absent, getJSONObject returns null and the next line throws
     * NullPointerException.
     */
    public static String getDesc(String key,String jsonStr){
        JSONObject jsonObject=JSON.parseObject(jsonStr);
        JSONObject json=jsonObject.getJSONObject(key);
        return json.getString("desc");
    }

    /**
     * Same lookup as getDesc, but it returns the email_title field instead.
     */
    public static String getTitle(String key,String jsonStr){
        JSONObject jsonObject=JSON.parseObject(jsonStr);
        JSONObject json=jsonObject.getJSONObject(key);
        return json.getString("email_title");
    }

    /**
     * Takes the common section back out as text and binds it to ShareCommons in a second parse.
     */
    public static ShareCommons getShareCommons(String jsonStr){
        JSONObject jsonObject=JSON.parseObject(jsonStr);
        String json=jsonObject.getString("common");
        return JSON.parseObject(json, ShareCommons.class);
    }
}
