/*
 * Switches the player's screen mode automatically as the phone is tilted. initSensorScreen stores
 * the activity and player and builds a RotationListener. start enables the listener when
 * orientation can be detected, and stop disables it. The listener posts delayed messages to a
 * main-looper handler, which maps codes 1, 2 and 3 to setScreenOrientationMode. Every post first
 * clears pending messages, so only the last request inside 500 ms takes effect. activity,
 * playerView and audioMode live in the object and are read by both the listener and the handler;
 * release clears them and the queue.
 */
package com.meltetec.study.util

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.OrientationEventListener
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.ui.live.controller.SmVideoPlayerView

object SensorScreenManager {

    internal var activity: Activity? = null
    internal var playerView: SmVideoPlayerView? = null // 播放器

    private var orientationListener: OrientationEventListener? = null
    private val handler: OrientationHandler = OrientationHandler(Looper.getMainLooper())
    /**
     * Blocks only tilt-driven switching; with auto-rotate off, the player is still set to
     * orientation 1.
     */
    internal var audioMode = false

    fun initSensorScreen(activity: Activity, superPlayerView: SmVideoPlayerView) {
        this.playerView = superPlayerView
        this.activity = activity
        audioMode = false
        orientationListener = RotationListener(superPlayerView, activity)
    }

    fun release() {
        // Drops queued switches so none run after the references are cleared.
        handler.removeCallbacksAndMessages(null)
        audioMode = false // 重置纯音频模式
        orientationListener = null
        playerView = null
        activity = null
    }


    /**
     * 设置是否为音频模式
     */
    fun setPlayModeAudio(audio: Boolean) {
        audioMode = audio
    }

    fun start() {
        // Does nothing if initSensorScreen has not run or release has cleared the listener.
        val listener = orientationListener ?: return
        // 只有在可检测到方向时才开启
        if (listener.canDetectOrientation()) {
            listener.enable()
        } else {
            listener.disable()
        }
    }

    fun stop() {
        orientationListener?.disable()
    }

    class RotationListener(
        private val view: SmVideoPlayerView,
        activity: Activity?
    ) : OrientationEventListener(activity) {
        /**
         * Holds the last tilt bucket: 0, 90, 180 or 270. It starts at 0, so an upright first
         * reading switches nothing.
         */
        var rotationFlag = 0
        override fun onOrientationChanged(orientation: Int) {
            // This is the manager's activity, not the constructor argument, so events after
            // release are ignored; without a network connection they are ignored too.
            activity?.let { act ->
                if (!NetworkUtils.isNetworkConnected(act)) return
                var rotationSetting = 0
                try {
                    rotationSetting = Settings.System.getInt(
                        act.contentResolver, Settings.System.ACCELEROMETER_ROTATION
                    )
                } catch (e: Exception) {
                }
                if (rotationSetting == 0) {
                    playerView?.setScreenOrientation(1)
                } else {
                    // 音频播放模式，不允许横竖屏切换
                    if (audioMode) return
                    // 其他无法判断，不作处理
                    if (orientation == -1) return
                    // Tilt is acted on only while playing or while the play state is 2. The
                    // current mode is read from this listener's view, but the switch goes to the
                    // manager's playerView.
                    if ((playerView?.isPlaying()!! || (playerView?.getPlayState() == 2))) {
                        var orientationFlag = 0
                        // Readings between the buckets, such as 45 or 120, reach the last else and
                        // are ignored, so small wobbles near a boundary cause no switch.
                        if (orientation > 350 || orientation < 10) {
                            // 0度，用户竖直拿着手机
                            if (rotationFlag != 0) {
                                //如果当前已是该方向则不再切换
                                if (view.getScreenOrientation() != 2) {
                                    handler.removeCallbacksAndMessages(null)
                                    // Upright posts mode 2 after 500 ms, but only when the phone
                                    // was tilted before, because rotationFlag is not 0.
                                    handler.sendEmptyMessageDelayed(2, 500)
                                }
                            } else {
                                return
                            }
                        } else if (orientation in 80..100) {
                            // 90度，用户右侧横屏拿着手机
                            orientationFlag = 90
                            // 如果已经是横屏状态不做操作
                            if (rotationFlag == orientationFlag) return
                            // 如果当前已是该方向则不再切换
                            if (view.getScreenOrientation() != 3) {
                                handler.removeCallbacksAndMessages(null)
                                // For example, a reading of 90 after upright posts mode 3 unless
                                // the player is already in it.
                                handler.sendEmptyMessageDelayed(3, 500)
                            }
                        } else if (orientation in 160..190) {
                            // 180度，用户倒拿手机，只记录方向，不切屏
                            if (rotationFlag != 180) {
                                // Recording 180 makes the next upright reading count as a change,
                                // so it can post mode 2.
                                rotationFlag = 180
                            }
                            return
                        } else if (orientation in 260..280) {
                            // 270度，用户左侧横屏拿着手机
                            orientationFlag = 270
                            // 如果已经是反向横屏状态不做操作
                            if (rotationFlag == orientationFlag) return
                            // 如果当前已是该方向则不再切换
                            if (view.getScreenOrientation() != 1) {
                                handler.removeCallbacksAndMessages(null)
                                // A reading near 270 posts mode 1.
                                handler.sendEmptyMessageDelayed(1, 500)
                            }
                        } else {
                            return
                        }
                        // The bucket is recorded even when no message was sent because the player
                        // was already in that mode; upright resets it to 0.
                        rotationFlag = orientationFlag
                    }
                }
            }
        }
    }

    /**
     * 按消息切换播放器的屏幕方向模式
     */
    @SuppressLint("HandlerLeak")
    private class OrientationHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Uses the manager's playerView, so messages that arrive after release do nothing.
            if (playerView == null) return
            // Only codes 1 to 3 are applied; any other code is ignored.
            val screenMode = when (msg.what) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> return
            }
            playerView!!.setScreenOrientationMode(screenMode)
        }
    }
}
