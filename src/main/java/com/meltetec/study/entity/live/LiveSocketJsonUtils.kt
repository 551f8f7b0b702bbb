/*
 * Builds JSON request strings and parses incoming JSON messages for the live room and the chat
 * room. Each builder puts an action name from the private constants under key a. It then adds its
 * fields under short keys, either at the top level or inside a nested d object, and returns the
 * serialized text. resultJsonParsing reads key a and maps the whole message onto
 * LiveSocketPubBean. It then parses the d payload into a typed bean and posts it as a
 * LiveChatEvent on the default EventBus; two actions also report their result code through
 * SocketResultListener. Callers share one instance from getInstance, and liveLogin reads and
 * writes MApplication.selfJoinLiveMap.
 */
package com.meltetec.study.entity.live

import android.text.TextUtils

import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.entity.chat.ChatMessageEntity
import com.meltetec.study.entity.chat.ChatMessageResultBean
import com.meltetec.study.entity.chat.ChatRecallMsgEntity
import com.meltetec.study.entity.msgevent.LiveChatEvent

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Because the constructor is private, the only instance is the one created lazily in the companion
 * object.
 */
class LiveSocketJsonUtils private constructor() {
    /*通用*/
    private val publicTokenCheckout = "Public_checkoutToken"
    /**
     * Lets callers compare against the action string that resultJsonParsing passes to
     * SocketResultListener when a token check reply arrives.
     */
    fun getPublicTokenCheckout(): String {
        return publicTokenCheckout
    }

    /*直播*/
    private val liveEnterLive = "Live_enterLive"
    private val liveReplySubmit = "Live_replySubmit"
    private val liveNotice = "Live_notice"
    private val liveControl = "Live_control"
    private val liveForbid = "Live_forbid"
    private val liveSendGift = "Live_sendGift"
    /**
     * Sent by liveCloseChat. resultJsonParsing has no branch for this value, so incoming messages
     * carrying it fall into the else branch and are dropped.
     */
    private val liveCloseChat = "Live_closeLive"

    /*聊天*/
    private val chatEnterChat = "Chat_enterChat"
    private val chatSetStatus = "Chat_setStatus"
    private val chatMsgSubmit = "Chat_msgSubmit"
    private val chatMsgRecall = "Chat_msgRecall"
    /**
     * Exposes the chat entry action so callers can recognise it in SocketResultListener callbacks.
     */
    fun getChatEnterChat(): String {
        return chatEnterChat
    }

    /**
     * 验证token
     *
     * @param token
     * @return
     */
    fun reqTokenVerification(token: String): String {
        // The token goes at the top level under t, with no d wrapper, next to a set to the token
        // check action.
        val jo = JSONObject()
        jo.put("a", publicTokenCheckout)
        jo.put("t", token)
        return jo.toString()
    }

    /**
     * 通知撤回消息
     *
     * @param ikey         消息唯一id（maxid）
     * @param groupId      聊天房间 ID
     * @param toUid        接收方UID
     * @param fromUid      发送方UID
     * @return
     */
    fun chatMsgRecall(
        ikey: Int,
        groupId: Int,
        toUid: Int,
        fromUid: Int
    ): String {
        // Unlike the token request, the ids sit in a nested d object: i for the message key, g for
        // the group, tu and fu for the two users.
        val jo = JSONObject()
        jo.put("a", chatMsgRecall)
        val jData = JSONObject()
        jData.put("i", ikey)
        jData.put("g", groupId)
        jData.put("tu", toUid)
        jData.put("fu", fromUid)
        jo.put("d", jData)
        return jo.toString()
    }

    /**
     * 消息推送
     *
     * @param groupId       聊天房间 ID
     * @param key           消息唯一key
     * @param seoTitle      页面标题
     * @param seoDesc       页面描述
     * @param toUid         接收方UID，私聊时为0
     * @param text          消息，支持HTML标签
     * @param type          消息类型 （1文字消息，2图片消息）
     * @param replyId       消息ID
     * @param rmsgFromuid   原消息发送方UID
     * @param rmsgTouid     原消息接收方IUD
     * @param rcontentShort 原消息摘要
     * @param rcontent      原消息内容，支持HTML标签
     * @param rtype         原消息类型（1文字消息，2图片消息）
     * @param rlevel        原消息接收方等级
     * @return
     */
    fun chatMsgSubmit(
        groupId: Int,
        key: Long,
        seoTitle: String,
        seoDesc: String,
        toUid: Int,
        text: String,
        type: Int,
        replyId: Int,
        rmsgFromuid: Int,
        rmsgTouid: Int,
        rcontentShort: String?,
        rcontent: String?,
        rtype: Int,
        rlevel: Int
    ): String {
        val jo = JSONObject()
        jo.put("a", chatMsgSubmit)
        val jData = JSONObject()
        jData.put("g", groupId)
        jData.put("mk", key)
        // The seo title and description are left out entirely when empty, so the receiver sees no
        // st or sd key rather than an empty string.
        if (!TextUtils.isEmpty(seoTitle)) {
            jData.put("st", seoTitle)
        }
        if (!TextUtils.isEmpty(seoDesc)) {
            jData.put("sd", seoDesc)
        }
        jData.put("t", text)
        jData.put("tt", type)
        jData.put("tu", toUid)
        // Reply fields are sent only when a summary exists and replyId is positive. For example,
        // replyId 12 with an empty rcontentShort sends no r keys, so the message goes out as a
        // plain one. If rcontent is null, org.json's put removes rc instead of storing a null.
        if (!TextUtils.isEmpty(rcontentShort) && replyId > 0) {
            jData.put("rid", replyId)
            jData.put("rfu", rmsgFromuid)
            jData.put("rtu", rmsgTouid)
            jData.put("rnn", rcontentShort)
            jData.put("rc", rcontent)
            jData.put("rtt", rtype)
            jData.put("rlt", rlevel)
        }
        jo.put("d", jData)
        return jo.toString()
    }

    /**
     * 设置聊天窗口状态,例：切换到后台
     *
     * @param groupId
     * @param status  1：启用，0：切后台（发送消息）
     * @return
     */
    fun chatSetStatus(groupId: Int, status: Int): String {
        // Group and status are top-level keys here, not wrapped in d as in the chat message
        // builders.
        val jo = JSONObject()
        jo.put("a", chatSetStatus)
        jo.put("g", groupId)
        jo.put("s", status)
        return jo.toString()
    }

    /**
     * 进入大群聊天室
     *
     * @param uid
     * @param nickName
     * @param avaurl
     * @return
     */
    fun enterChatLogin(
        uid: Int,
        nickName: String,
        avaurl: String
    ): String {
        // The user fields are nested under u, where a means the avatar rather than the action. e
        // is fixed at 1, and v is the app version name read from MApplication.appContext on every
        // call.
        val jo = JSONObject()
        val jUser = JSONObject()
        jo.put("a", chatEnterChat)
        jUser.put("d", uid)
        jUser.put("n", nickName)
        jUser.put("a", avaurl)
        jo.put("u", jUser)
        jo.put("e", 1)
        jo.put("v", DisplayUtils.getAppVersionName(MApplication.appContext))
        return jo.toString()
    }

    /**
     * 进入直播
     *
     * @param groupId  直播ID
     * @param uid      用户ID
     * @param nickName 用户昵称
     * @param avaurl   用户头像
     * @param isOnline 上下线 1：上线 || 0：下线
     * @return
     */
    fun liveLogin(
        groupId: Int,
        uid: Int,
        nickName: String,
        avaurl: String,
        token: String,
        isOnline: Int
    ): String {
        // All puts are inside a try, so after a JSONException the partly filled object is still
        // serialized and returned.
        val jo = JSONObject()
        try {
            jo.put("a", liveEnterLive)
            jo.put("g", groupId)
            jo.put("t", token)
            val jUser = JSONObject()
            jUser.put("d", uid)
            jUser.put("n", nickName)
            jUser.put("a", avaurl)
            jo.put("u", jUser)
            //是否记录通知到直播房间，5分钟内重复进入同一房间则不再记录
            val cr = uid > 0
            if (cr) {
                // i is 0 when this group's stored entry time is at most 300000 ms old, and in that
                // case the stored time is not refreshed. The window therefore runs from the last
                // recorded entry. For example, entries at minute 0, 4 and 6 send i = 1, 0, 1,
                // because 6 minus 0 is more than 5.
                if (MApplication.selfJoinLiveMap.containsKey(groupId)) {
                    val lastTimestamp = MApplication.selfJoinLiveMap[groupId]!!
                    val currTimeStamps = System.currentTimeMillis()
                    // 五分钟
                    if (currTimeStamps - lastTimestamp <= 300000L) {
                        jo.put("i", 0)
                    } else {
                        MApplication.selfJoinLiveMap[groupId] = System.currentTimeMillis()
                        jo.put("i", 1)
                    }
                } else {
                    MApplication.selfJoinLiveMap[groupId] = System.currentTimeMillis()
                    jo.put("i", 1)
                }
            } else {
                jo.put("i", 1)
            }
            // isOnline is passed through unchanged; the value meanings follow the doc comment
            // above.
            jo.put("s", isOnline)
            jo.put("e", 1)
            jo.put("v", DisplayUtils.getAppVersionName(MApplication.appContext))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jo.toString()
    }

    /**
     * 直播消息推送
     *
     * @param groupId 直播ID
     * @param text    消息，支持HTML标签
     * @param replyId 消息ID
     * @param ptxt    原消息摘要   消息记录
     * @return
     */
    fun liveReplySubmit(
        groupId: Int,
        text: String,
        replyId: Int,
        ptxt: String
    ): String {
        // The group id stays at the top level while the text and reply id go in d. pt is added
        // only for a non-empty ptxt.
        val jo = JSONObject()
        val jData = JSONObject()
        try {
            jo.put("a", liveReplySubmit)
            jo.put("g", groupId)
            jData.put("t", text)
            jData.put("pi", replyId)
            if (!TextUtils.isEmpty(ptxt)) {
                jData.put("pt", ptxt)
            }
            jo.put("d", jData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jo.toString()
    }

    /**
     * 直播关闭聊天分类
     *
     * @param groupId 直播ID
     * @return
     */
    fun liveCloseChat(groupId: Int): String {
        // The close request always carries the literal t value "close" and no user data.
        val jo = JSONObject()
        jo.put("a", liveCloseChat)
        jo.put("g", groupId)
        jo.put("t", "close")
        return jo.toString()
    }

    // 解析Socket返回的JSON，按action分发事件
    fun resultJsonParsing(json: String, listener: SocketResultListener?) {
        // Empty input is ignored. Only text that starts with { and ends with } is parsed, so
        // arrays or text with surrounding whitespace are dropped without any event.
        if (TextFormatter.isEmpty(json)) {
            return
        }
        var jo1Base: JSONObject
        when {
            json.startsWith("{") && json.endsWith("}") -> {
                val dataBean: LiveSocketPubBean?
                try {
                    jo1Base = JSONObject(json)
                    // optString yields an empty string when a is missing, and that ends parsing
                    // before the Gson mapping runs.
                    val action = jo1Base.optString("a")
                    when {
                        action == null -> {
                            return
                        }
                        TextFormatter.isEmpty(action) -> {
                            return
                        }
                        else -> {
                            // The whole message is mapped onto the envelope bean; a null result
                            // ends parsing. Each branch below parses dataJson again into its own
                            // bean type.
                            dataBean =
                                JsonUtils.parseObject(json, LiveSocketPubBean::class.java) ?: return
                            when (dataBean.action) {
                                //进入直播
                                liveEnterLive -> {
                                    // The join event is posted for every entry, including when
                                    // loginBean is null. The enter-success event follows only when
                                    // isSelf is 1; a null bean fails that check and returns.
                                    val loginBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        LiveLoginBean::class.java
                                    )
                                    LogUtils.i("SocketTag", "---------------------------Live_enterLive")
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_LIVE_PERSON_JOIN, loginBean))//返回LoginBean数据（走马灯）
                                    if (loginBean?.isSelf != 1) return
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_LIVE_ENTER_SUCCED, loginBean))//返回LoginBean数据（直播入场警告）
                                }
                                //消息推送
                                liveReplySubmit -> {
                                    // Chat messages and gifts both use LiveIMMessageBean and the
                                    // SOCKET_LIVE_NEW_CHAT event. Only the type field, set to msg
                                    // here and gift below, tells them apart for the subscriber.
                                    val liveMessageBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        LiveIMMessageBean::class.java
                                    )
                                    liveMessageBean.type = "msg"
                                    LogUtils.i("SocketTag", "---------------------------Live_replySubmit")
                                    val liveIMMessageResultBean = LiveIMMessageResultBean(
                                        dataBean.resultcode, dataBean.msg,
                                        liveMessageBean
                                    )
                                    val event = LiveChatEvent(LiveChatEvent.SOCKET_LIVE_NEW_CHAT, liveIMMessageResultBean)
                                    EventBus.getDefault().post(event)
                                    return// 直播聊天消息
                                }
                                //消息静默
                                liveNotice -> {
                                    // Notices are only logged; no event is posted and the notice
                                    // payload is not parsed.
                                    LogUtils.i("SocketTag", "---------------------------Live_notice")
                                }
                                //播放切换
                                liveControl -> {
                                    // The play state payload is posted as is, with no check on its
                                    // status values.
                                    val liveStatusBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        LiveStatusBean::class.java
                                    )
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_LIVE_TYPE_STATUS, liveStatusBean))
                                }
                                //禁言处理
                                liveForbid -> {
                                    val liveForbidBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        LiveForbidBean::class.java
                                    )
                                    LogUtils.i("SocketTag", "---------------------------Live_forbid")
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_LIVE_TYPE_FORBID, liveForbidBean))
                                }
                                //发送礼物
                                liveSendGift -> {
                                    LogUtils.i("SocketTag", "---------------------------Live_sendGift")
                                    val giftBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        LiveIMMessageBean::class.java
                                    )
                                    giftBean.type = "gift"
                                    val liveIMGiftBean = LiveIMMessageResultBean(
                                        dataBean.resultcode,
                                        dataBean.msg, giftBean
                                    )
                                    val giftEvent = LiveChatEvent(LiveChatEvent.SOCKET_LIVE_NEW_CHAT, liveIMGiftBean)
                                    EventBus.getDefault().post(giftEvent)
                                    return// 直播聊天礼物
                                }
                                //进入大群聊天室
                                chatEnterChat -> {
                                    LogUtils.i("SocketTag", "---------------------------Chat_enterChat")
                                    // The listener is called before the event is posted. Any
                                    // result code above 0 counts as failure and 0 or below as
                                    // success, so code 0 posts SOCKET_CHAT_ENTER_SUCCED.
                                    listener?.onResultListener(chatEnterChat, dataBean.resultcode)
                                    val event: LiveChatEvent = if (dataBean.resultcode > 0) {
                                        LiveChatEvent(LiveChatEvent.SOCKET_CHAT_ENTER_FAIL)
                                    } else {
                                        LiveChatEvent(LiveChatEvent.SOCKET_CHAT_ENTER_SUCCED)
                                    }
                                    EventBus.getDefault().post(event)// IM聊天登陆
                                    return
                                }
                                //消息统一推送
                                chatMsgSubmit -> {
                                    val chatMsgBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        ChatMessageEntity::class.java
                                    )
                                    LogUtils.i("SocketTag", "---------------------------Chat_msgSubmit")
                                    chatMsgBean ?: return
                                    val chatEntity = ChatMessageResultBean(
                                        dataBean.resultcode,
                                        dataBean.msg, chatMsgBean
                                    )
                                    // A reply with result code 0 whose fromUid or toUid is 0 or
                                    // below is not posted as a message. The server's m text, if
                                    // any, is shown as a toast instead; for example, code 0 with
                                    // toUid 0 gives only the toast.
                                    if (dataBean.resultcode == 0 && (chatMsgBean.fromUid <= 0 || chatMsgBean.toUid <= 0)) {
                                        if (!TextFormatter.isEmpty(dataBean.msg)) ToastHelper.showText(dataBean.msg)
                                        return
                                    }
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_CHAT_MESSAGE, chatEntity))
                                }
                                chatMsgRecall -> {
                                    LogUtils.i("SocketTag", "---------------------------Chat_msgRecall" + dataBean.dataJson.toString())
                                    // The recall payload is logged in full and then posted as
                                    // SOCKET_CHAT_RECALL; if it parses to null, nothing is posted.
                                    val chatMsgRecallBean = JsonUtils.parseObject(
                                        dataBean.dataJson.toString(),
                                        ChatRecallMsgEntity::class.java
                                    )
                                    chatMsgRecallBean ?: return
                                    EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_CHAT_RECALL, chatMsgRecallBean))
                                }
                                publicTokenCheckout -> {
                                    LogUtils.i("SocketTag", "---------------------------publicTokenCheckout")
                                    // Same pattern as chat entry: the listener gets the code
                                    // first, then code above 0 posts SOCKET_TOKEN_FAIL and
                                    // anything else SOCKET_TOKEN_SUCCED.
                                    listener?.onResultListener(publicTokenCheckout, dataBean.resultcode)
                                    val event: LiveChatEvent =
                                            if (dataBean.resultcode > 0) {
                                                LiveChatEvent(LiveChatEvent.SOCKET_TOKEN_FAIL)// token验证
                                            } else {
                                                LiveChatEvent(LiveChatEvent.SOCKET_TOKEN_SUCCED)
                                            }
                                    EventBus.getDefault().post(event)// token验证
                                    return
                                }
                                else -> return
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception thrown while parsing or dispatching is printed and swallowed.
                    // Events already posted for this message stay posted, and later ones are
                    // skipped.
                    e.printStackTrace()
                }

            }
            else -> return
        }
    }

    /**
     * resultJsonParsing calls this only for the chat entry and token check actions, passing the
     * action string and the envelope's c value.
     */
    interface SocketResultListener {
        fun onResultListener(action: String, resultCode: Int)
    }

    companion object {
        /**
         * Created once on first access under a synchronized lazy, so concurrent first calls still
         * share one instance. JvmStatic lets Java call getInstance directly on the class.
         */
        private val shared: LiveSocketJsonUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LiveSocketJsonUtils() }

        @JvmStatic
        fun getInstance(): LiveSocketJsonUtils = shared
    }
}
