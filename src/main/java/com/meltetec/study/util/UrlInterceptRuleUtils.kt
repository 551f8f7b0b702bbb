package com.meltetec.study.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.MainActivity
import com.meltetec.study.entity.H5RegularAppEntity
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.ConnectionsActivity
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.course.CourseDetailsActivity
import com.meltetec.study.ui.course.MakeQuestionWebActivity
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.ui.live.LiveMainActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.user.message.MessageActivity
import com.meltetec.study.wxapi.WeChatApiHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Keeps no fields, so the shared companion instance and any new instance behave the same.
 */
class UrlInterceptRuleUtils {


//  hrlooapp://app_index?tab=11 关注

//  hrlooapp://app_index?tab=12 推荐

//  hrlooapp://app_index?tab=30 VIP

//  hrlooapp://app_index?tab=40 消息

//  hrlooapp://app_index?tab=50 我的

//  hrlooapp://app_index?tab=13 热门

//  hrlooapp://app_index?tab=14 问答

//  hrlooapp://app_index?tab=15 人脉

//  hrlooapp://app_index?tab=21 直播

//  hrlooapp://app_index?tab=22 课程

//  hrlooapp://app_index?tab=23 出题

//  hrlooapp://app_index?tab=24 商城


//  hrlooapp://live_detail?id=1  id 直播间id 跳直播间

//  hrlooapp://course_details?class_id=1  class_id 系列课程id

//  hrlooapp://course_details?class_id=1&course_id2  class_id 系列课程id 和 course_id 课程id  跳指定课程id

//  hrlooapp://course_details?class_id=1&tab_type=30 指定tab

//  hrlooapp://link?url=xxx  网页链接

//  hrlooapp://app_index   跳转主界面 -- 请求到切换tab则 跳转指定tab

//  hrlooapp://person_home_page?uid=111   跳转到个人首页 参数为uid

//  hrlooapp://vip_book_audio   跳转到书籍播放页面 参数为id

//  hrlooapp://vip_course_audio   跳转到课程音频播放页面 参数为id


    private fun parseQueryParams(url: String): HashMap<String, String> {
        // Values are stored as written, with no URL decoding. A repeated key keeps its last value.
        val result = HashMap<String, String>()
        //判断url是否有以?分割的参数
        if (url.indexOf("?") != -1) {
            val params = url.substring(url.indexOf("?") + 1)
            // A query that begins with url= is taken whole as one value, so an embedded link keeps
            // its own & parts: for ?url=p?a=1&b=2, url maps to p?a=1&b=2.
            if (params.startsWith("url=")) {
                if (params.indexOf("=") != -1) {
                    val key = params.substring(0, params.indexOf("="))
                    val value = params.substring(params.indexOf("=") + 1)
                    result[key] = value
                }
            } else {
                // Pairs without = are dropped, and only the first = splits a pair: for
                // a=1&b&c=2=3, the result is a->1 and c->2=3.
                val paramsArray = params.split("&")
                for (param in paramsArray) {
                    if (param.indexOf("=") != -1) {
                        val key = param.substring(0, param.indexOf("="))
                        val value = param.substring(param.indexOf("=") + 1)
                        result[key] = value
                    }
                }
            }
        }
        return result
    }


    fun transferUrlIntent(context: Context, url: String) {
        val regularH5App = applyRegularRule(context, url)
        if (url != regularH5App) {
            interceptIntent(context, regularH5App)
        } else {
            BrowserActivity.startBrowser(
                url,
                context
            )
        }
    }

    /**
     * Adds op=1 with & when TextFormatter.urlContainsMark reports the URL already has a query
     * mark, and with ? otherwise. For example, p becomes p?op=1 and p?x=2 becomes p?x=2&op=1.
     */
    fun toWdDetailsUrl(url: String?): String {
        val sb = StringBuilder()
        if (TextFormatter.urlContainsMark(url)) {
            sb.append(url).append("&op=1")
        } else {
            sb.append(url).append("?op=1")
        }
        return sb.toString()
    }

    /**
     * Uses find(), so the pattern only has to match part of the text, not all of it. The pattern
     * is compiled again on every call.
     */
    private fun matchesRegex(text: String, regex: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        return matcher.find()
    }

    private fun applyRegularRule(context: Context, url: String): String {
        // The rules are read from preferences on each call. An empty setting means no rewriting.
        val str = PrefsStore.getRegularH5AppRule()
        if (TextUtils.isEmpty(str)) {
            return url
        }
        val h5List =
            JsonUtils.parseArray(str, H5RegularAppEntity::class.java)
        if (h5List != null) {
            // Entries are tried in list order, and the first whose key matches wins. Entries with
            // an empty key or value are skipped.
            for (h5RegularAppEntity in h5List) {
                if (!TextFormatter.isEmpty(h5RegularAppEntity.key) && !TextFormatter.isEmpty(
                        h5RegularAppEntity.value
                    )
                ) {
                    val pattern = h5RegularAppEntity.key!!
                    if (matchesRegex(url, pattern)) {
                        return Pattern.compile(pattern).matcher(url)
                            .replaceAll(h5RegularAppEntity.value!!)
                    }
                }
            }
        }
        return url
    }

    fun interceptIntent(context: Context, url: String) {
        if (TextFormatter.isEmpty(url))
            return
        val queryParam = parseQueryParams(url)
        // Branches are chosen by startsWith, so the scheme name followed by any extra text still
        // lands in the same branch.
        if (url.startsWith("hrlooapp://live_detail")) {
            queryParam["id"]?.apply {
                LiveDetailsActivity.startLiveDetailsActivity(context, this)
            }

        } else if (url.startsWith("hrlooapp://course_details")) {
            // course_id is used only together with class_id. When class_id is missing, nothing is
            // launched.
            if (!TextUtils.isEmpty(queryParam["class_id"]) && !TextUtils.isEmpty(queryParam["course_id"])) {
                if (!TextUtils.isEmpty(queryParam["tab_type"])) {
                    CourseDetailsActivity.launchActivity(
                        context,
                        queryParam["class_id"]!!.toIntOrNull() ?: return,
                        queryParam["course_id"]!!.toIntOrNull() ?: return,
                        queryParam["tab_type"]!!.toIntOrNull() ?: return
                    )
                } else {
                    CourseDetailsActivity.launchActivity(
                        context,
                        queryParam["class_id"]!!.toIntOrNull() ?: return,
                        queryParam["course_id"]!!.toIntOrNull() ?: return,
                        0
                    )
                }
            } else if (!TextUtils.isEmpty(queryParam["class_id"]) && TextUtils.isEmpty(
                    queryParam["course_id"]
                )
            ) {
                if (!TextUtils.isEmpty(queryParam["tab_type"])) {
                    // This overload takes false in place of a course id. The call at 192 takes
                    // only the class id.
                    CourseDetailsActivity.launchActivity(
                        context,
                        queryParam["class_id"]!!.toIntOrNull() ?: return,
                        false,
                        queryParam["tab_type"]!!.toIntOrNull() ?: return
                    )
                } else {
                    CourseDetailsActivity.launchActivity(
                        context,
                        queryParam["class_id"]!!.toIntOrNull() ?: return
                    )
                }
            }

        } else if (url.startsWith("hrlooapp://link")) {
            // Passes the url parameter as parseQueryParams kept it, undecoded. If the link has no
            // url=, the value is null.
            BrowserActivity.startBrowser(
                queryParam["url"],
                context
            )

        } else if (url.startsWith("hrlooapp://app_index")) {
            // MainActivity is started only when it is not already in the foreground. NEW_TASK lets
            // the start work from a context that is not an Activity, and CLEAR_TOP drops
            // activities stacked above an existing MainActivity.
            if (!AppUtil.currentIsRunningForeground(context, MainActivity::class.java)) {
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // This check looks at the whole URL text, not only at keys. When the parameter has no
            // =, the switch value sent is null.
            if (url.contains("tabVipTitleBarSwitch")){
                val titleBarSwitch=queryParam["tabVipTitleBarSwitch"]
                EventBus.getDefault().post(
                    ChangeTabEvent(
                        "tab_vip", titleBarSwitch
                    )
                )
                return
            }
            val tab = queryParam["tab"]
            // A missing or empty tab switches to the recommend page, the same as tab=12.
            if (TextFormatter.isEmpty(tab)) {
                EventBus.getDefault().post(
                    ChangeTabEvent(
                        "tab_index",
                        "tab_recom"
                    )
                )
                return
            }
            // A tab that is not a number returns. A number without a case, such as 99, does
            // nothing.
            when (tab?.toIntOrNull() ?: return) {
                11 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_index",
                            "tab_focus"
                        )
                    )
                }
                12 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_index",
                            "tab_recom"
                        )
                    )
                }
                30 -> {
                    EventBus.getDefault().post(ChangeTabEvent("tab_vip"))
                }
                50 -> {
                    EventBus.getDefault().post(ChangeTabEvent("tab_mine"))
                }
                13 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_index",
                            "tab_hot"
                        )
                    )
                }
                14 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_index",
                            "tab_qa"
                        )
                    )
                }
                15 -> {
                    // Tabs 15, 21 and 40 open their own activities instead of posting a tab event.
                    ConnectionsActivity.launchActivity(context)
                }
                21 -> {
                    LiveMainActivity.launchActivity(context)
                }
                22 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_two",
                            "tab_course"
                        )
                    )
                }
                23 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_two",
                            "tab_make_question"
                        )
                    )
                }
                24 -> {
                    EventBus.getDefault().post(
                        ChangeTabEvent(
                            "tab_two",
                            "tab_shopping_mall"
                        )
                    )
                }
                40 -> {
                    MessageActivity.launchActivity(context)
                }
            }

        } else if (url.startsWith("hrlooapp://test_question_details")) {
            // Reads url from the query, so the link must be written as ?url= for the whole
            // remainder to be kept.
            queryParam["url"]?.apply {
                MakeQuestionWebActivity.launchActivity(context, this)
            }

        } else if (url.startsWith("hrlooapp://person_home_page")) {
            queryParam["uid"]?.apply {
                // A uid that is not a number opens nothing.
                toIntOrNull()?.let {
                    PersonHomePageActivity.startThis(context, it)
                }
            }

        } else if (url.startsWith("hrlooapp://message_center")) {
            //消息中心链接不做处理

        } else if (url.startsWith("hrlooapp://vip_book_audio")) {
            queryParam["id"]?.apply {
                // The third argument selects the audio source: "1" here for books and "2" below
                // for courses.
                AudioPlayActivity.launchAudioNewPlayActivity(context, this, "1")
            }

        } else if (url.startsWith("hrlooapp://vip_course_audio")) {
            queryParam["id"]?.apply {
                AudioPlayActivity.launchAudioNewPlayActivity(context, this, "2")
            }

        } else if (url.startsWith("hrlooapp://wx_applets")) {
            val appid: String? = queryParam["id"]
            val path: String? = queryParam["path"]
            val version: String? = queryParam["env_version"]
            // No request is sent unless env_version parses as an integer, because it becomes the
            // mini program type.
            val type = version?.toIntOrNull()
            if (type != null) {
                val wxApi: IWXAPI =
                    WXAPIFactory.createWXAPI(context, WeChatApiHelper.getWXAppId())
                val req = WXLaunchMiniProgram.Req()
                req.userName = appid
                // Only the path is URL-decoded, using the one-argument decode and therefore the
                // platform default charset. id is passed as written.
                req.path = path?.let { URLDecoder.decode(it) }
                req.miniprogramType = type
                wxApi.sendReq(req)
            }
        }
    }

    /**
     * Builds the same op=1 form as toWdDetailsUrl.
     */
    fun getQaUrl(postUrl:String?): String{
        return StringBuilder().also {
            if (TextFormatter.urlContainsMark(postUrl)) {
                it.append(postUrl).append("&").append("op=1")
            } else {
                it.append(postUrl).append("?").append("op=1")
            }
        }.toString()
    }

    /**
     * Builds the same op=1 form as toWdDetailsUrl.
     */
    fun getWeiKeUrl(postUrl:String?): String{
        return StringBuilder().also {
            if (TextFormatter.urlContainsMark(postUrl)) {
                it.append(postUrl).append("&").append("op=1")
            } else {
                it.append(postUrl).append("?").append("op=1")
            }

        }.toString()
    }


    /**
     * Adds did after op=1. For example, qid 7 turns p into p?op=1&did=7.
     */
    fun getSummaryUrl(postUrl:String?,qid:Int): String{
        return StringBuilder().also {
            if (TextFormatter.urlContainsMark(postUrl)) {
                it.append(postUrl).append("&").append("op=1&did=$qid")
            } else {
                it.append(postUrl).append("?").append("op=1&did=$qid")
            }
        }.toString()
    }

    companion object {
        /**
         * The instance is created on first read, with no locking around its creation.
         */
        val instance: UrlInterceptRuleUtils by lazy(mode = LazyThreadSafetyMode.NONE) {
            UrlInterceptRuleUtils()
        }

        // Kotlin callers ask for the same instance as getInstance() (Java reaches the property's getter).
        @JvmName("instanceOf")
        fun getInstance(): UrlInterceptRuleUtils = instance
    }
}
