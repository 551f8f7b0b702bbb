/*
 * Pairs a socket event code with an optional untyped payload in obj, which a receiver must cast
 * itself; the one-argument constructor leaves obj null.
 */
package com.meltetec.study.entity.msgevent

class LiveChatEvent(var socketType: Int) {
    var obj: Any? = null

    constructor(socketType: Int, obj: Any?) : this(socketType) {
        this.socketType = socketType
        this.obj = obj
    }

    /**
     * The codes are plain integers and not contiguous: 5 sits between 6 and 7, and 10 to 15 are
     * unused, so a new code must avoid every value already taken.
     */
    companion object {
        const val SOCKET_LIVE_NEW_CHAT = 1                //有新的聊天
        const val SOCKET_LIVE_TYPE_FORBID = 2             //全员禁言
        const val SOCKET_LIVE_TYPE_STATUS = 3             //直播结束
        const val SOCKET_LIVE_PERSON_JOIN = 4             //加入离开直播间人数变化
        const val SOCKET_LIVE_ENTER_SUCCED = 6            //进入指定直播间成功
        const val SOCKET_TYPE_DISCONNECT = 5              //关闭连接
        const val SOCKET_LIVE_NET_DISCONNECT = 7          //网络断开需要重新连接
        const val SOCKET_RECONNECT_ING = 8                //重新连接中
        const val SOCKET_TOKEN_SUCCED = 9                 //token连接成功



        const val SOCKET_CHAT_ENTER_SUCCED = 16            //进入私信聊天面板成功
        const val SOCKET_CHAT_ENTER_FAIL = 17            //进入私信聊天面板失败
        const val SOCKET_TOKEN_FAIL = 18                  //token连接失败
        const val SOCKET_CHAT_MESSAGE = 19                  //聊天消息
        const val SOCKET_CHAT_RECALL = 20                  //撤销消息

    }
}
