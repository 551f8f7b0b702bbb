/*
 * Started-only foreground service that keeps media playback alive. onCreate builds one
 * low-importance notification, creating its channel on API 26 and later. Each start command
 * promotes the service to the foreground with that notification and asks the system to restart it
 * if killed, and onDestroy removes it.
 */
package com.meltetec.study.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.meltetec.study.R

class VideoPlayForegroundService : Service() {

    /**
     * Built once in onCreate and reused by every onStartCommand.
     */
    private var notification: Notification? = null

    /**
     * Returns null, so clients cannot bind and must start the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        createNotification()
    }

    private fun createNotification() {
        val builder = NotificationCompat.Builder(
            applicationContext,
            "AUDIO_NOTIFY_ID"
        )
        // The second setContentTitle overrides the app name.
        builder.setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.mipmap.app_icon)
            .setContentTitle("应用正在播放音视频")
            .setWhen(System.currentTimeMillis())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "AUDIO_NOTIFY_ID",
                "视频状态",
                NotificationManager.IMPORTANCE_MIN
            )
            channel.description = "保持视频播放状态"
            // Channel id matches the builder's, which is needed for the notification to post on
            // API 26 and later.
            notificationManager.createNotificationChannel(channel)
        } else {
            builder.setVibrate(null)
                .setSound(null)
                .setLights(0, 0, 0)
        }
        notification = builder.build()

    }

    companion object {}

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notification?.let {
            // A fixed id means repeated starts update the same notification.
            startForeground(4097, it)
        }
        // A sticky restart may deliver a null intent; the intent is not read here.
        return START_STICKY
    }
}
