/*
 * Keeps one chat WebSocket open for the app in a bound, sticky service. onCreate builds the OkHttp
 * client and opens the socket. When the socket opens, the service fetches a token over HTTP,
 * starts a heartbeat and sends the token for verification. The socket counts as connected only
 * once the server accepts that token. The LocalBinder lets bound screens send chat and live-room
 * frames over this socket. One main-looper Handler carries the heartbeat, token retries and
 * reconnects, so each removeCallbacksAndMessages(null) call cancels all three at once.
 */
package com.meltetec.study.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.LiveSocketJsonUtils
import com.meltetec.study.entity.live.LiveSocketJsonUtils.SocketResultListener
import com.meltetec.study.entity.live.LiveTokenBean
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.meltetec.study.entity.msgevent.NetChangeEvent
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatWebSocketService : Service() {

    private val TAG = "Chat"
    /**
     * Set from the server's enter-chat reply: true only when its result is 0. Cleared by
     * resetState.
     */
    private var chatEnterSucceed = false
    private var tokenVerified = false
    /**
     * Set when an enter-chat login frame is sent, so enterChatLogin sends only one until the
     * server replies or the state is reset.
     */
    private var chatLoginSent = false
    private var wakeLock: PowerManager.WakeLock? = null
    private var httpClient: OkHttpClient? = null
    private var request: Request? = null
    private var webSocket: WebSocket? = null
    private var token: String? = null //请求WebSocket目录 => token
    private var socketOpen = false
    /**
     * Starts at 0, so the first heartbeat run always sends a ping.
     */
    private var lastHeartbeatTime: Long = 0
    private var retryCount = 0
    private var foregroundNotification: Notification? = null
    /**
     * Counts socket reconnects and sets the growing delay in scheduleReconnect. A successful
     * onOpen or resetAndConnect sets it back to 0.
     */
    private var reconnectAttempts = 0
    /**
     * Stays true from newWebSocket until onOpen or resetState, so connect() cannot open a second
     * socket while one is pending.
     */
    private var connecting = false
    val mDisposable = CompositeDisposable()
    private val binder: LocalBinder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val heartbeatInterval: Long = 40000
    private val maxRetries = 3
    /**
     * Cleared in onDestroy so that a late onFailure callback schedules no reconnect.
     */
    private var running = true

    /**
     * Set only by onEvent. The value 0 is treated as no network: it blocks token retries and makes
     * postConnectFailedEvent fire.
     */
    private var networkType = -1 //目前网络类型
    /**
     * Reposts itself every 40 s. It sends the app-level ping only if at least 40 s have passed
     * since the last one. Any removeCallbacksAndMessages(null) call stops this loop until
     * startHeartbeat runs again.
     */
    private val heartbeatTask: Runnable = object : Runnable {
        override fun run() {
            val lastTimeInterval = System.currentTimeMillis() - lastHeartbeatTime;
            if (lastTimeInterval >= heartbeatInterval) {
                lastHeartbeatTime = System.currentTimeMillis()
                webSocket?.send("{\"type\":\"ping\"}")
                LogUtils.info(TAG, "---------------------------心跳包")
            }
            handler.postDelayed(this, heartbeatInterval)
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock =
                pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "ChatService")
            // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock frees itself after ten
            // minutes even if releaseWakeLock is never called.
            wakeLock?.acquire(10 * 60 * 1000L)
        }
    }

    private fun initClient() {
        httpClient = OkHttpClient.Builder()
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .pingInterval(5, TimeUnit.SECONDS)
            .build()
        val requestUrl = AppLinkUtil.getWebScoketUrl()
        request = Request.Builder().url(requestUrl).build()
        resetAndConnect()
    }

    private fun resetAndConnect() {
        reconnectAttempts = 0
        connect()
    }

    private fun scheduleReconnect() {
        // Each call adds 3 s to the delay. Within one failure sequence, the onFailure gate allows
        // four calls: 3 s, 6 s, 9 s and 12 s, which is 30 s in total. Removing all callbacks first
        // ensures that only one reconnect is pending.
        reconnectAttempts++
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ connect() }, (reconnectAttempts * 3000).toLong()) //每次重连时间增加3秒
    }

    private fun requestSocketToken() {
        // Skips the request while an earlier one is still held in mDisposable or a token is
        // already known. resetState clears both, which allows a fresh request.
        if (mDisposable.size() > 0 || token != null) {
            return
        }
        EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_RECONNECT_ING, null))
        val listener = object : RequestListener<ResultBean<LiveTokenBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onSuccess(bean: ResultBean<LiveTokenBean>?) {
                // A true result stores the token, resets the retry count, starts the heartbeat and
                // sends the verification frame. isConnect stays false until the server's reply
                // sets tokenVerified.
                if (bean!!.isResult) {
                    token = bean.data.token
                    retryCount = 0
                    startHeartbeat() //启动心跳包
                    sendTokenVerification() //验证token
                } else {
                    // resetState must run before scheduleTokenRetry. Otherwise its
                    // removeCallbacksAndMessages would cancel the retry just posted.
                    resetState()
                    scheduleTokenRetry()
                    postConnectFailedEvent()
                }
            }

            override fun onFailure(errorMsg: String?) {
                resetState()
                scheduleTokenRetry()
                postConnectFailedEvent()
            }
        }
        ApiClient2.getLiveScoketToken(listener)
    }

    private fun scheduleTokenRetry() {
        // retryCount goes up inside the delayed runnable. Trace with every request failing: first
        // try (count 0) → retry (1) → retry (2) → retry (3). After that, 3 < 3 is false, so four
        // requests are made in all.
        if (networkType != 0 && retryCount < maxRetries) {
            handler.postDelayed({
                retryCount++
                requestSocketToken()
            }, 3000) //3s后重试
        }
    }

    private fun resetState() {
        // Clearing mDisposable disposes the pending token request and empties the set that guards
        // requestSocketToken. Also cancels every handler task, including the heartbeat.
        mDisposable.clear()
        socketOpen = false
        tokenVerified = false
        chatEnterSucceed = false
        chatLoginSent = false
        token = null
        connecting = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) wakeLock?.release()
        wakeLock = null // Set to null
    }

    private fun startHeartbeat() {
        handler.postDelayed(heartbeatTask, heartbeatInterval)
    }

    private fun postConnectFailedEvent() {
        // With maxRetries = 3, the token-failure event is posted only after the fourth failed
        // request, or at once when networkType is 0.
        if (networkType == 0 || retryCount == maxRetries) {
            EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_TOKEN_FAIL))
        }
    }

    private fun connect() {
        // Returns early only if the socket is fully connected. A socket that is open but not yet
        // verified still reaches the connecting check.
        if (isConnect()) {
            LogUtils.info(TAG, "socket 已经连接!")
            return
        }
        retryCount = 0
        if (connecting) {
            return
        }
        connecting = true
        handler.removeCallbacksAndMessages(null)
        // If initClient has not run, or onDestroy cleared httpClient, webSocket becomes null and
        // connecting stays true until resetState runs.
        webSocket = if (request == null || httpClient == null) null else httpClient!!.newWebSocket(
            request!!,
            SocketListener()
        )
    }

    private fun showForegroundNotification() {
        // Uses the notification built in onCreate, so it must only be called after onCreate has
        // finished.
        startForeground(4098, foregroundNotification)
    }

    private fun hideForegroundNotification() {
        stopForeground(true)
    }

    private fun sendTokenVerification() {
        // Copied to a local so the null check and the send use the same value.
        val currentToken = token
        if (currentToken != null) {
            val sendText =
                LiveSocketJsonUtils.getInstance().reqTokenVerification(currentToken)
            LogUtils.debug(TAG, "sendText: $sendText")
            webSocket?.send(sendText)
        }
    }

    fun closeWebSocket() {
        if (webSocket != null) {
            // cancel() drops the socket at once and discards queued frames. The close(1001) call
            // that follows is made on the same object.
            webSocket!!.cancel()
        }
        if (webSocket != null) {
            webSocket!!.close(1001, "客户端主动关闭连接")
        }
        // This also cancels any pending reconnect, token retry and heartbeat.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Each send method builds its frame through LiveSocketJsonUtils. If no socket exists, the
     * frame is dropped without notice because of the safe call on webSocket.
     */
    inner class LocalBinder : Binder() {
        val service: ChatWebSocketService
            get() = this@ChatWebSocketService

        fun startForegroundNotify() {
            showForegroundNotification()
        }

        fun stopForegroundNotify() {
            hideForegroundNotification()
        }

        fun connectSocket() {
            resetAndConnect()
        }

        val socketAlive: Boolean
            get() = isConnect()

        val chatEnterSucceed: Boolean
            get() = this@ChatWebSocketService.chatEnterSucceed

        fun enterChatLogin() {
            if (chatLoginSent) return
            val userInfo = UserInfo.getUserInfo()
            // Without stored user info, the login goes out as uid 0 with an empty name and avatar.
            val uid = userInfo?.uid ?: 0
            val userName = userInfo?.nickname ?: ""
            val userHeadUrl = userInfo?.avatar_url ?: ""
            val sendText = LiveSocketJsonUtils.getInstance()
                .enterChatLogin(uid, userName, userHeadUrl)
            LogUtils.debug(TAG, "enterChatLogin--------: $sendText")
            chatLoginSent = true
            webSocket?.send(sendText)
        }

        fun setChatWindowStatus(roomId: Int, open: Boolean) {
            //开启-1  关闭-2
            val sendText = LiveSocketJsonUtils.getInstance()
                .chatSetStatus(roomId, if (open) 1 else 2)
            LogUtils.debug(TAG, "chat text: $sendText")
            webSocket?.send(sendText)
        }

        /**
         * All four values are passed to chatMsgRecall unchanged, in the same order.
         */
        fun chatMessageRecall(messageId: Int, retractStatus: Int, roomId: Int, targetUid: Int) {
            val sendText = LiveSocketJsonUtils.getInstance()
                .chatMsgRecall(messageId, retractStatus, roomId, targetUid)
            LogUtils.debug(TAG, "chat message: $sendText")
            webSocket?.send(sendText)
        }

        fun setChatMessage(
            roomId: Int,
            localId: Long,
            seoTitle: String,
            seoDesc: String,
            replyImgWidth: Int,
            text: String,
            sendMessageType: Int,
            targetUid: Int,
            targetUserVipLevel: Int,
            userLevel: Int,
            userNickName: String?,
            userPhotoUrl: String?,
            userVipLangCode: Int,
            userVipLevel: Int
        ) {
            // Passes all fourteen arguments to chatMsgSubmit in the order they were received.
            // localId is the only Long.
            val sendText = LiveSocketJsonUtils.getInstance()
                .chatMsgSubmit(
                    roomId,
                    localId,
                    seoTitle,
                    seoDesc,
                    replyImgWidth,
                    text,
                    sendMessageType,
                    targetUid,
                    targetUserVipLevel,
                    userLevel,
                    userNickName,
                    userPhotoUrl,
                    userVipLangCode,
                    userVipLevel
                )
            LogUtils.debug(TAG, "chat message: $sendText")
            webSocket?.send(sendText)
        }

        fun liveLoginRoom(roomId: Int, identity: Int) {
            // Nothing is sent until a token has arrived, because the login frame carries that
            // token.
            val currentToken = token ?: return
            val userInfo = UserInfo.getUserInfo()
            val uid = userInfo?.uid ?: 0
            val userName = userInfo?.nickname ?: ""
            val userHeadUrl = userInfo?.avatar_url ?: ""
            val sendText = LiveSocketJsonUtils.getInstance()
                .liveLogin(roomId, uid, userName, userHeadUrl, currentToken, identity)
            LogUtils.debug(TAG, "sendText: $sendText")
            // The builder's result may be null. In that case nothing is sent.
            sendText?.let {
                webSocket?.send(it)
            }
        }

        fun liveClose(roomId: Int) {
            val sendText = LiveSocketJsonUtils.getInstance().liveCloseChat(roomId)
            LogUtils.debug(TAG, "sendText: $sendText")
            webSocket?.send(sendText)
        }

        fun sendLiveMessage(
            roomId: Int,
            text: String,
            quoteMessageId: Int,
            ptxt: String
        ) {
            // quoteMessageId and ptxt are passed as given. Their meaning depends on
            // liveReplySubmit.
            val sendText = LiveSocketJsonUtils.getInstance().liveReplySubmit(
                roomId,
                text,
                quoteMessageId,
                ptxt
            )
            LogUtils.debug(TAG, "sendMessage: $sendText")
            sendText?.let {
                webSocket?.send(it)
            }
        }
    }

    fun isConnect(): Boolean {
        // All four must hold: a client exists, the socket is open, a token is stored and the
        // server has verified it.
        return httpClient != null && socketOpen && token != null && tokenVerified
    }

    override fun onCreate() {
        super.onCreate()
        EventBusHelper.register(this)
        // The wake lock is taken before the socket opens, so the CPU stays awake during the first
        // connect.
        acquireWakeLock()
        initClient()
        running = true
        val manager: NotificationManager
        val builder = NotificationCompat.Builder(applicationContext, "SOCKET_NOTIFY_ID")
        builder.setContentTitle(getString(R.string.app_name))
        builder.setSmallIcon(R.mipmap.live_ic_launcher)
        // This replaces the app-name title set two lines above, so the notification shows only
        // this text.
        builder.setContentTitle("应用正在后台运行")
        builder.setWhen(System.currentTimeMillis())
        //通知栏系列设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // On Android 8.0 and above, a notification must use a channel. This channel ID matches
            // the builder's.
            val channel = NotificationChannel(
                "SOCKET_NOTIFY_ID", "聊天消息",
                NotificationManager.IMPORTANCE_MIN
            )
            channel.description = "收发消息"
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        } else { //保持前台后，自动隐藏后，通知效果
            // Older versions have no channels, so the notification is silenced on the builder
            // itself.
            builder.setVibrate(null)
            builder.setSound(null)
            builder.setLights(0, 0, 0)
        }
        foregroundNotification = builder.build()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetChangeEvent) { //网络变化
        // Repeated events for the same type are ignored. networkType starts at -1, so the first
        // event of a known type is always handled.
        if (networkType == event.type) {
            return
        }
        when (event.type) {
            0 -> {
                // Losing the network only records the state. No reconnect is attempted.
                networkType = 0
                return
            }
            1 -> networkType = 1
            2 -> networkType = 2
            else -> return
        }
        // Only a change to type 1 or 2 reaches this point. It restarts the connection with the
        // reconnect count at zero.
        resetAndConnect()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed. onCreate then
        // connects again.
        return Service.START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.info(TAG, "---------------------------onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
        EventBusHelper.unregister(this)
        if (webSocket != null) {
            // The socket is cancelled rather than closed, so no close handshake is sent.
            webSocket!!.cancel()
        }
        stopSelf()
        releaseWakeLock()
        socketOpen = false
        chatLoginSent = false
        // Setting httpClient to null makes isConnect false and turns later connect() calls into
        // no-ops.
        httpClient = null
        stopForeground(true)
        LogUtils.info(TAG, "Websocket service onDestroy")
    }

    private inner class SocketListener : WebSocketListener() {
        private fun logMessage(msg: String) {
            LogUtils.info(TAG, msg)
        }

        override fun onOpen(
            webSocket: WebSocket,
            response: Response
        ) {
            super.onOpen(webSocket, response)
            logMessage("open 连接成功!")
            // A successful open resets the reconnect delay, so the next failure sequence starts
            // again at 3 s.
            reconnectAttempts = 0
            socketOpen = true
            connecting = false
            // The token request starts only after the socket is open, so the verification frame in
            // its success path has a live socket to use.
            requestSocketToken() //初始请求token
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            logMessage("onMessage $text")
            val instance = LiveSocketJsonUtils.getInstance()
            // Only two replies change state. A token-check result of 0 marks the token verified.
            // An enter-chat reply records success and clears chatLoginSent so another login can be
            // sent.
            instance.resultJsonParsing(text, object : SocketResultListener {
                override fun onResultListener(action: String, result: Int) {
                    if (action == instance.getPublicTokenCheckout()) {
                        tokenVerified = result == 0
                    } else if (action == instance.getChatEnterChat()) {
                        chatEnterSucceed = result == 0
                        chatLoginSent = false
                    }
                }
            })
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            // Binary frames are only logged.
            logMessage("onMessage bytes$bytes")
        }

        override fun onClosing(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            super.onClosing(webSocket, code, reason)
            logMessage("onClosing $code/$reason")
            // Both onClosing and onClosed reset state, but neither one schedules a reconnect. Only
            // onFailure does.
            resetState()
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            super.onClosed(webSocket, code, reason)
            logMessage("onClosed $code/$reason")
            resetState()
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?
        ) {
            super.onFailure(webSocket, t, response)
            logMessage("onFailure $response")
            resetState()
            // A retry needs the service still running, at most 3 earlier attempts and an active
            // network. The fourth scheduled reconnect is the last one, since it raises
            // reconnectAttempts to 4.
            if (running && reconnectAttempts <= maxRetries && NetworkUtils.isConnected(baseContext)
            ) { //重试最多30s
                // A missing response or any status other than 502 leads to a retry. A 502 closes
                // the socket with no further attempt.
                if (response == null || response.code != 502) { //重试 && 502
                    LogUtils.info("reconnectCount: $reconnectAttempts")
                    scheduleReconnect() //连接失败->重连
                } else {
                    closeWebSocket() //手动close连接
                }
            } else {
                closeWebSocket()
            }
            // The disconnect event is posted on every failure, whether or not a reconnect was
            // scheduled.
            EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_TYPE_DISCONNECT, null))
        }
    }

    companion object
}
