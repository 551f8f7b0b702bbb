/*
 * Android service that keeps one OkHttp WebSocket to the chat server for clients that bind to it.
 * A client binds, gets a SocketBinder, calls startSocket() to connect, then login() and
 * sendMessage() to send payloads that LiveSocketJsonUtils builds, and closeSocket() to tear down.
 * Incoming text frames go to the LiveSocketJsonUtils parser, and connection changes are posted as
 * LiveChatEvent on EventBus. The connected, reconnectAttempts, socketListener, reconnectCallback
 * and mWebSocket fields are written both from OkHttp listener callbacks and from binder calls. A
 * partial wake lock is held from onCreate until onDestroy.
 */
package com.meltetec.study.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import com.meltetec.study.entity.live.LiveSocketJsonUtils
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.NetworkUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class WebSocketService : Service() {
    /**
     * Created in onCreate and nulled in onDestroy; after that, connect() creates no socket because
     * newWebSocket is reached through a safe call.
     */
    private var okHttpClient: OkHttpClient? = null
    private var request: Request? = null
    private var mWebSocket: WebSocket? = null

    private var socketListener: SocketListener? = null
    /**
     * Set true only in onOpen and false on closing, closed, failure or close(); the reconnect
     * callback and getSocketAlive() read it.
     */
    private var connected = false
    private var tempGroupId = 0
    /**
     * Counts failures since the last successful open; onOpen resets it to 0, and the callback
     * stops scheduling once it reaches 3.
     */
    private var reconnectAttempts = 0
    /**
     * Always the callback of the most recently built SocketListener; close() clears it so a later
     * failure schedules no retry.
     */
    private var reconnectCallback: ReconnectCallback? = null
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Every delayed reconnect goes through this handler, so removeCallbacksAndMessages(null) in
     * close() and onOpen cancels all pending ones at once.
     */
    private val handler = Handler()
    private val tag = "SocketTag"

    interface ReconnectCallback {
        fun reconnect()
    }

    /**
     * Each bind returns a new SocketBinder, but all binders act on this service's single socket
     * and state.
     */
    override fun onBind(intent: Intent): IBinder? {
        return SocketBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // With a 5-second ping interval, OkHttp fails the socket when a pong does not come back,
        // and that failure arrives in SocketListener.onFailure.
        okHttpClient = OkHttpClient.Builder()
            .pingInterval(5, TimeUnit.SECONDS)
            .build()
        acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing first cancels the socket and pending reconnects before the client reference is
        // dropped.
        close()
        okHttpClient = null
        try {
            // Any exception from releasing the lock is swallowed so that onDestroy still reaches
            // stopSelf().
            if (wakeLock != null) {
                wakeLock?.release()
                wakeLock = null
            }
        } catch (e: Exception) {
        }
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // is not read.
        return START_STICKY
    }

    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {
        // The null check means each service instance acquires at most one lock; it is taken
        // without a timeout and held until onDestroy releases it.
        if (wakeLock == null) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                "WebSocketService"
            )
            if (wakeLock != null) {
                wakeLock?.acquire()
            }
        }
    }

    /**
     * Each call builds a fresh listener and stores it in socketListener, so a late onFailure from
     * an earlier socket fails the identity check there and returns.
     */
    private fun connect() {
        request = Request.Builder()
            .url("wss://websocket.service.example/chat")
            .build()
        if (request != null) {
            val tempListener = SocketListener(object : ReconnectCallback {
                override fun reconnect() {
                    if (!connected) {
                        // Retries are scheduled only while disconnected and below three attempts;
                        // after the third, nothing is scheduled until a successful onOpen resets
                        // the count.
                        if (reconnectAttempts < 3) {
                            reconnectAttempts++
                            val time: Long = (reconnectAttempts * 3000).toLong()
                            handler.postDelayed(reconnectRunnable, time)
                        }
                    }
                }
            })
            socketListener = tempListener
            mWebSocket = okHttpClient?.newWebSocket(request!!, tempListener)
        }
    }

    /**
     * The runnable does not call connect() itself; it only posts SOCKET_RECONNECT_ING when the
     * network is up, leaving the reconnect to the event's subscribers. When offline it posts
     * nothing and schedules no further retry.
     */
    private val reconnectRunnable = Runnable {
        if (NetworkUtils.isNetworkConnected(this@WebSocketService)) {
            EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_RECONNECT_ING, null))
        }
    }

    fun close() {
        // The callback and listener are cleared before the socket is cancelled, so a failure
        // raised by the cancel finds socketListener !== this and does nothing.
        reconnectCallback = null
        socketListener = null
        if (mWebSocket != null) {
            mWebSocket?.cancel()
        }
        if (mWebSocket != null) {
            mWebSocket?.close(1000, null)
        }
        connected = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * An inner class, so OkHttp's callbacks, which run on OkHttp's own thread, write the service's
     * fields directly.
     */
    inner class SocketListener : WebSocketListener {
        constructor(callback: ReconnectCallback) {
            // Building a listener installs its callback as the service-wide reconnectCallback.
            reconnectCallback = callback
        }

        @Override
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            log("open \u8fde\u63a5\u6210\u529f!")
            connected = true
            reconnectAttempts = 0
            // A successful open drops any reconnect runnables still queued from earlier failures.
            handler.removeCallbacksAndMessages(null)
            EventBus.getDefault().post(LiveChatEvent(6, null))
        }

        @Override
        override fun onMessage(webSocket: WebSocket, text: String) {
            log("onMessage $text")
            LiveSocketJsonUtils.getInstance().resultJsonParsing(text, null)
        }

        @Override
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            log("onMessage bytes$bytes")
        }

        @Override
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Replies to the peer's close with normal code 1000; onClosed then posts
            // SOCKET_TYPE_DISCONNECT again, so subscribers can receive two disconnect events for
            // one close.
            webSocket.close(1000, null)
            log("onClosing $code/$reason")
            EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_TYPE_DISCONNECT, null))
            connected = false
        }

        @Override
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            log("onClosed $code/$reason")
            EventBus.getDefault().post(LiveChatEvent(LiveChatEvent.SOCKET_TYPE_DISCONNECT, null))
            connected = false
        }

        @Override
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // A socket that close() gave up fails late, on its own thread: by then mWebSocket and
            // reconnectCallback may be the next socket's, which it must not close or retry.
            if (socketListener !== this) return
            log("onFailure $response")
            connected = false
            EventBus.getDefault()
                .post(LiveChatEvent(LiveChatEvent.SOCKET_TYPE_DISCONNECT, null))
            if (mWebSocket != null) {
                mWebSocket?.cancel()
            }
            if (mWebSocket != null) {
                mWebSocket?.close(1000, null)
            }
            if (reconnectCallback != null) {
                reconnectCallback?.reconnect()
            }
        }

        private fun log(message: String) {
            Log.i(tag, message)
        }
    }

    inner class SocketBinder : Binder() {
        /**
         * Until this has run, mWebSocket is null and login() and sendMessage() send nothing.
         */
        fun startSocket() {
            connect()
        }

        fun closeSocket() {
            close()
        }

        fun login(
            userId: Int,
            roomId: Int,
            nickName: String,
            avaurl: String,
            token: String,
            identity: Int
        ) {
            val data = LiveSocketJsonUtils.getInstance()
                .liveLogin(roomId, userId, nickName, avaurl, token, identity)
            // The login payload carries the token, so it is not written to the log
            LogUtils.d(tag, "sendText")
            // When the payload is null or no socket exists, nothing is sent and the caller is not
            // told.
            if (data != null) {
                if (mWebSocket != null) {
                    mWebSocket?.send(data)
                }
            }
        }

        fun sendMessage(groupId: Int, text: String, rId: Int, ptxt: String) {
            tempGroupId = groupId
            val data = LiveSocketJsonUtils.getInstance()
                .liveReplySubmit(groupId, text, rId, ptxt)
            LogUtils.d(tag, "sendMessage: $data")
            if (data != null) {
                if (mWebSocket != null) {
                    mWebSocket?.send(data)
                }
            }
        }

        /**
         * Reports the state from the last listener callback or close(); the server is not checked.
         */
        fun getSocketAlive(): Boolean {
            return connected
        }
    }
}
