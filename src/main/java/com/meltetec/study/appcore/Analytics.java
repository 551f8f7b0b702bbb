/*
 * Reports user actions to the Umeng analytics service through static wrappers around MobclickAgent
 * and UMConfigure. preInit runs first, and it calls init once the stored privacy-policy flag is
 * set. Both do nothing below Android 7.1 (API 25). Event methods build a string map of attributes,
 * usually the logged-in user's uid and student id from UserInfo plus fields for that event, and
 * send it under a fixed event id. Page collection is switched to manual mode, so screens must pair
 * onPageStart and onPageEnd themselves, alongside onResume and onPause.
 */
package com.meltetec.study.appcore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.util.AppUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Analytics {
    /**
     * 问答
     **/
    public static void callWayQuestionEditPage(Context context, int uid, int from) {
        // Both ints become strings through concatenation, so a uid of 42 is sent as "42".
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("from", "" + from);
        MobclickAgent.onEvent(context, "call_way_question_edit_page", map);
    }

    /**
     * 课程详情
     **/
    public static void courseDetails(Context context, String courseName, String courseId) {
        // User attributes are added only when someone is logged in, so a view by a logged-out user
        // is still reported with just the course fields.
        UserInfo userInfo = UserInfo.getUserInfo();
        Map<String, String> map = new HashMap<>();
        if (userInfo != null) {
            map.put("uid", userInfo.getUid() + "");
            map.put("student_id", userInfo.getStudentid() + "");
        }
        // class_name is left out for a null or empty name, but class_id below is put
        // unconditionally, even when it is null.
        if (!TextUtils.isEmpty(courseName)) {
            map.put("class_name", courseName);
        }
        map.put("class_id", courseId);
        MobclickAgent.onEvent(context, "course_details", map);
    }

    public static void indexMayLikeBrowse(Context context) {
        MobclickAgent.onEvent(context, "index_may_like_browse");
    }

    public static void indexMayLikeClick(Context context) {
        MobclickAgent.onEvent(context, "index_may_like_click");
    }

    /**
     * Starts the SDK as a phone device with a null third argument. On devices older than API 25
     * nothing is started, so no events are collected there.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    /**
     * 直播详情
     **/
    public static void liveDetails(Context context, String liveName, String liveId) {
        UserInfo userInfo = UserInfo.getUserInfo();
        Map<String, String> map = new HashMap<>();
        if (userInfo != null) {
            map.put("uid", userInfo.getUid() + "");
            map.put("student_id", userInfo.getStudentid() + "");
        }
        if (!TextUtils.isEmpty(liveName)) {
            map.put("live_name", liveName);
        }
        map.put("live_id", liveId);
        MobclickAgent.onEvent(context, "live_details", map);
    }

    public static void loginSuccess(Context context, int uid, boolean createNewres,
                                    long studentid, String account) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("student_id", "" + studentid);
        // Logins and registrations both go under the one_click_login event, and only the type
        // attribute tells them apart. The account string is reported as login_type.
        map.put("type", createNewres ? "register" : "login");// {login,register}登录或注册
        map.put("login_type", account);
        map.put("channel_id", AppUtil.getChannelName(context));
        MobclickAgent.onEvent(context, "one_click_login", map);
    }

    public static void makeQuestionDetails(Context context) {
        MobclickAgent.onEvent(context, "make_question_details");
    }

    /**
     * The event id is built from the caller's string, so a type of "mall" yields the event
     * mall_click.
     */
    public static void navMenuClick(Context context, String type) {
        MobclickAgent.onEvent(context, type + "_click");
    }

    public static void onADClick(Context context, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The value passed in as uid is reported under the url attribute.
        map.put("url", uid);
        MobclickAgent.onEvent(context, "click_topbanner_ad", map);
    }

    public static void onIndexTab1Click(Context context) {
        MobclickAgent.onEvent(context, "index_tab_1_click");
    }

    public static void onIndexTab2Click(Context context) {
        MobclickAgent.onEvent(context, "index_tab_2_click");
    }

    public static void onIndexTab3Click(Context context) {
        MobclickAgent.onEvent(context, "index_tab_3_click");
    }

    public static void onIndexTab4Click(Context context) {
        MobclickAgent.onEvent(context, "index_tab_4_click");
    }

    public static void onIndexTab5Click(Context context) {
        MobclickAgent.onEvent(context, "index_tab_5_click");
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onRegister(Context context, UserInfo uinfo) {
        Map<String, String> map = new HashMap<String, String>();

        // uinfo is dereferenced at once, so it must not be null.
        map.put("uid", "" + uinfo.getUid());
        map.put("nick_name", uinfo.getNickname());
        map.put("student_id", "" + uinfo.getStudentid());
        // The timestamp is the moment of this call, formatted in the device's default locale.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        map.put("register_time", simpleDateFormat.format(new Date()));
        map.put("phone", uinfo.getMobile());
        map.put("channel", AppUtil.getSource(context));
        // Unlike the other events, the attributes go out as the map's toString text, such as
        // {uid=7, channel=...}, in HashMap iteration order.
        MobclickAgent.onEvent(context, "register", map.toString());
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void preInit(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // The app key and channel are read from UMConfigure's static fields sAppkey and
            // sChannel at this point.
            UMConfigure.preInit(context, UMConfigure.sAppkey, UMConfigure.sChannel);
            // In manual mode, pages are counted only through onPageStart and onPageEnd.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            UMConfigure.setLogEnabled(true);
            // Full initialisation waits for the stored privacy-policy flag. Until the flag is true
            // only preInit has run, and init is left for a later call.
            if (ConfigUtil.getBooleanConfigValue("not_first_privacy_policy")) {
                init(context);
            }
        }
    }

    public static void questionDraft(Context context, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "question_save_draft", map);
    }

    public static void questionEditPage(Context context, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "question_edit_page", map);
    }

    public static void tabCourseListClick(Context context) {
        MobclickAgent.onEvent(context, "index_tab_course_click");
    }

    public static void tabLiveClick(Context context) {
        MobclickAgent.onEvent(context, "index_tab_live_click");
    }

    public static void tabMallIndexClick(Context context) {
        MobclickAgent.onEvent(context, "index_tab_mall_click");
    }

    public static void tabQAClick(Context context) {
        MobclickAgent.onEvent(context, "index_tab_qa_click");
    }

    public static void tabSummaryClick(Context context) {
        MobclickAgent.onEvent(context, "index_tab_summary_click");
    }

    public static void vipAudioPlayDetails(Context context, String classname, String audioName,
                                           String audioId, String type, boolean isUnlock) {
        UserInfo userInfo = UserInfo.getUserInfo();
        Map<String, String> map = new HashMap<>();
        if (userInfo != null) {
            map.put("uid", userInfo.getUid() + "");
            map.put("student_id", userInfo.getStudentid() + "");
        }
        // Name and category are optional and are dropped when empty. audio_id and type are always
        // put, and vip becomes "true" or "false".
        if (!TextUtils.isEmpty(audioName)) {
            map.put("audio_name", audioName);
        }
        map.put("audio_id", audioId);
        if (!TextUtils.isEmpty(classname)) {
            map.put("category_name", classname);
        }
        map.put("type", type);
        map.put("vip", isUnlock + "");
        MobclickAgent.onEvent(context, "aduio_play_details", map);
    }

    public static void webBuriedPoint(Context context, String event, String params) {
        // With no params the event is sent with no attributes. Otherwise params is parsed as JSON
        // into a map and sent as object attributes, so {"page":"home"} becomes a single page
        // attribute.
        if (TextFormatter.INSTANCE.isEmpty(params)) {
            MobclickAgent.onEvent(context, event);
            return;
        }
        MobclickAgent.onEventObject(context, event, JsonUtils.jsonToMap(params));
    }
}
