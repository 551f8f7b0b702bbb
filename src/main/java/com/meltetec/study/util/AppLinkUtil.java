/*
 * Builds the web page addresses, JSON bridge messages and deep-link dispatch used by the app's web
 * and native screens. Most getters join a base address from ApiUrls with a fixed path, and some
 * first try a server-side value from ConfigUtil and use the fixed path only when that value is
 * empty. The message builders return a JSON text with an "action" key, or an empty string if
 * building it fails. goUrl takes a link, reports it to Analytics, handles login and logout links
 * itself, and then matches the remaining link against fixed prefixes to start the right screen.
 */
package com.meltetec.study.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.api.ApiUrls;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.CloseActivityEvent;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.ui.PunchDetailActivity;
import com.meltetec.study.ui.course.CourseDetailsActivity;
import com.meltetec.study.ui.course.PayOnlineTwoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinkUtil {
    /**
     * 在线课程，网页播放链接
     */
    public static String getCourseDirWebUrl(int classId, int chapterId) {
        // The chapter id goes into the course_id query parameter, so classId 5 and chapterId 12
        // give ".../video_play_h5?class_id=5&course_id=12".
        return ApiUrls.webBaseUrl + "hr/class/center/video_play_h5?class_id=" + classId + "&course_id=" + chapterId;
    }

    /**
     * 视频回调播放课程
     */
    public static String playCourseNotify(int classId, int chapterId) {
        // The "data" value is itself a serialized JSON string, not a nested object, so the
        // receiver must parse it a second time; class 3 and chapter 7 give data as the text
        // {"class_id":3,"course_id":7}.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("action", "courseSelectChapter");
            JSONObject taskObj = new JSONObject();
            taskObj.put("class_id", classId);
            taskObj.put("course_id", chapterId);
            jObj.put("data", taskObj.toString());

            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers get an empty string rather than null when the JSON could not be built.
        return "";
    }

    public static String getCourseDetailsLiveUrl(int classId) {
        return ApiUrls.webBaseUrl + "hr/class/center/xlk_live?class_id=" + classId;
    }

    public static String getCourseDetailsDisUrl(int classId, int courseId) {
        return ApiUrls.webBaseUrl + "hr/class/center/issue_container?class_id=" + classId + "&course_id=" + courseId;
    }

    public static String getVerificationPolicy() {
        return ApiUrls.staticBaseUrl + "meltetec56/html/privacy_policy.html?v=1";
    }

    /**
     * 茅豆商城首页
     */
    public static String getMallIndexUrl() {
        // A non-empty value from the "mall_index_url" config key overrides the built-in path; an
        // empty or missing value falls back to it.
        String url = ConfigUtil.getConfigValue("mall_index_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            url = ApiUrls.webBaseUrl + "hr/special/hrmall/index";
        }
        return url;
    }

    /**
     * 购物车
     */
    public static String getShopCartUrl() {
        String url = ConfigUtil.getConfigValue("mine_shop_cart_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            url = ApiUrls.webBaseUrl + "hr/product/cart/my_cart";
        }
        return url;
    }

    /**
     * 茅豆记录
     */
    public static String transactionRecordUrl() {
        return ApiUrls.webBaseUrl + "hr/uc/maodou/transaction_record";
    }

    /**
     * 收藏夹
     */
    public static String getCollectUrl() {
        return ApiUrls.webBaseUrl + "hr/uc/index/fav_list";
    }

    /**
     * 浏览器
     */
    public static String getBrowserUrl() {
        return ApiUrls.webBaseUrl + "hr/uc/visit/index";
    }

    /**
     * 易往协议
     */
    public static String getMassAgreement() {
        return ApiUrls.staticBaseUrl + "meltetec56/html/msg_agreement.html";
    }

    /**
     * 获取茅豆协议
     */
    public static String getMaoDouAgreement() {
        return ApiUrls.staticBaseUrl + "meltetec56/html/maodou_agreement.html";
    }

    /**
     * 获取提现记录
     */
    public static String cashOutRecordUrl() {
        return ApiUrls.webBaseUrl + "hr/uc/maodou/cash_out_record";
    }

    /**
     * 我的优惠券
     */
    public static String getMineCouponUrl() {
        String url = ConfigUtil.getConfigValue("mine_coupon_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            url = ApiUrls.webBaseUrl + "hr/class/center/my_coupon_list";
        }
        return url;
    }

    /**
     * 我的商品订单
     */
    public static String getMineOrderUrl() {
        String url = ConfigUtil.getConfigValue("mine_order_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            url = ApiUrls.webBaseUrl + "hr/product/order/my_order";
        }
        return url;
    }

    /**
     * 学习记录（视频课程）
     */
    public static String getRecordVideoUrl() {
        return ApiUrls.webBaseUrl + "hr/class/center/learning_record";
    }

    /**
     * 学习记录（音频）
     */
    public static String getRecordAudioUrl() {
        return ApiUrls.webBaseUrl + "hr/special/vip/learning_record";
    }

    /**
     * @param courseId            课程id
     * @param enterType(必传）course课程专区   会员专区
     */
    public static String audioDetailsContentUrl(int courseId, int enterType) {
        return ApiUrls.webBaseUrl + "hr/special/vip/audio_details_content?id=" + courseId + "&type=" + enterType;
    }

    public static String getSearchReusltWebUrl(int nExpert, int nType, String keyword, int nHot, int nTab) {
        // The characters &, < and > are removed before the keyword is percent-encoded, so "a&b<c"
        // is sent as query=abc.
        String strTmpWord = keyword.replaceAll("[&<>]", "");
        return ApiUrls.webBaseUrl + "hr/search/index/init?expert=" + nExpert + "&module=" + nType + "&query=" + Uri.encode(strTmpWord) + "&hot=" + nHot + "&time=" + nTab;
    }

    public static String getWebScoketUrl() {
        String url = ConfigUtil.getConfigValue("web_socket_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            // With no configured address, a secure websocket address on the /chat path of
            // ApiUrls.websocketHost is used.
            url = "wss://" + ApiUrls.websocketHost + "/chat";
        }
        return url;
    }

    public static String getCashOutRuleDesc() {
        return ApiUrls.webBaseUrl + "rz/14578748.html";
    }

    public static String getMelteTecPrivacyAgreement() {
        return ApiUrls.staticBaseUrl + "meltetec56/html/privacy_agreement.html";
    }

    public static String toQaDisEditUrl(int topic_id) {
        return ApiUrls.webBaseUrl + "hr/group/question/reply_wd?tid=" + topic_id + "&scene_id=wd_inner_rr&hide=1";
    }

    /**
     * 音频停止和播放状态
     */
    public static String audioPlayChangeMsg() {
        // The outer "data" holds a serialized inner message whose own "data" is an empty object,
        // so two parses are needed to reach it.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("action", "appAudioPlayChange");
            JSONObject data = new JSONObject();
            data.put("action", "audioPlay");
            data.put("data", new JSONObject());
            jObj.put("data", data.toString());
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 音频停止和播放状态
     */
    public static String audioPlayChangeAction() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("action", "AudioPlayChange");
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String maoDouPayAction() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("action", "maodouPay");
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 地址列表
     */
    public static String getMyAddressUrl() {
        return ApiUrls.webBaseUrl + "hr/product/address/address_list";
    }

    public static String getMineMaoDouUrl() {
        String url = ConfigUtil.getConfigValue("mine_maodou_url");
        if (TextFormatter.INSTANCE.isEmpty(url)) {
            url = ApiUrls.webBaseUrl + "hr/uc/maodou/index";
        }
        return url;
    }

    public static String loginAndOutAction() {
        final JSONObject jObj = new JSONObject();
        try {
            // The action reflects the login state at the moment of the call, not at the moment the
            // message is delivered.
            jObj.put("action", UserInfo.isLogin() ? "UserLogin" : "UserLogout");
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean goUrl(Context context, String _url) {
        // An empty or null link is treated as handled, so callers do nothing further with it.
        if (TextUtils.isEmpty(_url)) return true;
        // Every non-empty link is reported to analytics before any prefix is checked, including
        // links that end up unhandled.
        Analytics.onADClick(context, _url);
        String url = _url;
        // The logout prefix is 21 characters long, so substring(23) below also skips the two
        // characters after it and opens the rest of the decoded link in the browser.
        if (_url.startsWith("meltetec://app/logout")) {
            //app登出
            final String decodeUrl = DisplayUtils.decode(_url);
            url = decodeUrl;
            // The user is logged out before the browser opens, so the opened page already sees the
            // logged-out state.
            UserInfo.loginOut();
            BrowserActivity.Launcher.startBrowser(decodeUrl.substring(23), context);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (_url.startsWith("meltetec://app/login")) {
            //app登录
            final String decodeUrl = DisplayUtils.decode(_url);
            url = decodeUrl;
            // With "&url=", the link carries both the login payload and a page to open afterwards;
            // without it, the link carries only the user data.
            if (decodeUrl.contains("&url=")) {
                // The login prefix is 20 characters, so the payload starts three characters after
                // it and ends right before "&url=".
                String strStartTag = decodeUrl.substring(23, decodeUrl.indexOf("&url="));
                // The payload is Base64 text whose decoded JSON is a Result; its data field holds
                // the user JSON passed to UserInfo.login.
                String json = new String(Base64.decode(strStartTag.getBytes(), Base64.NO_WRAP));
                Result rResult = JsonUtils.parseObject(json, Result.class);
                UserInfo.login(context, JsonUtils.parseObject(rResult.getData(), UserInfo.class));
                // Everything after "&url=" is opened as is, after the user has been logged in, and
                // then the calling Activity, if any, is closed.
                BrowserActivity.Launcher.startBrowser(decodeUrl.substring(decodeUrl.indexOf("&url=") + "&url=".length()), context);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                // Here everything after the first 23 characters must be the user JSON itself.
                UserInfo.login(context, JsonUtils.parseObject(decodeUrl.substring(23), UserInfo.class));
            }
        }
        // the decoded login/logout link falls through to the checks below
        if (url.startsWith("meltetec://lesson/")) {
            String lessonId = url.replace("meltetec://lesson/", "");
            // The rest of the link must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException to the caller.
            PunchDetailActivity.start(context, Integer.valueOf(lessonId));
            return true;
        }
        if (url.startsWith("meltetec://order/detail/")) {
            BrowserActivity.Launcher.startBrowser(url.substring("meltetec://order/detail/".length()), context);
            return true;
        }
        if (url.startsWith("meltetec://order/study/")) {
            // The course screen is started only if it is not already running, but the close event
            // for the browser screen is sent in both cases.
            if (!AppUtil.isActivityRunning(CourseDetailsActivity.class, context)) {
                String classId = url.substring("meltetec://order/study/".length());
                CourseDetailsActivity.Companion.launchActivity(context, Integer.valueOf(classId));
            }
            EventBusHelper.sendEvent(new CloseActivityEvent(BrowserActivity.class.getName()));
            return true;
        }
        if (url.startsWith("meltetec://order/pay/")) {
            String orderId = url.substring("meltetec://order/pay/".length());
            //调用在线购买
            PayOnlineTwoActivity.Launcher.start(context, orderId);
            return true;
        }
        // This also matches https links; the prefixes checked here do not overlap, so their order
        // does not change which branch runs.
        if (url.startsWith("http")) {
            BrowserActivity.Launcher.startBrowser(url, context);
            return true;
        }
        if (url.startsWith("meltetec://class/")) {
            String classId = url.substring("meltetec://class/".length());
            CourseDetailsActivity.Companion.launchActivity(context, Integer.valueOf(classId));
            return true;
        }
        return false;
    }
}
