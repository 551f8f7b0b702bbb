/*
 * Started and bound service that downloads and installs an APK update. onStartCommand stores the
 * AppUpdateEntity from the "_data" extra. A client then binds through LocalBinder, may set
 * progressListener, and calls startDownload. A cached APK whose MD5 matches is installed at once.
 * Otherwise a progress notification is shown and ApiClient2.downloadFile streams the body into the
 * file through DownloadObserver. Progress percentages reach the notification as main-looper
 * handler messages, and the checksum is checked again before installing.
 */
package com.meltetec.study.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.Md5Utils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.ProgressListener as DownloadProgressListener
import com.meltetec.study.entity.AppUpdateEntity
import com.meltetec.study.util.CacheManager
import com.meltetec.study.R
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

class UpdateAppService : Service() {

    private val notificationId = 11
    private var updateEntity: AppUpdateEntity? = null
    private var notificationManager: NotificationManager? = null
    private lateinit var builder: NotificationCompat.Builder

    private val binder = LocalBinder()
    var progressListener: ProgressListener? = null
    /**
     * msg.what carries a percent from 0 to 100. builder is only assigned in createNotification,
     * which downloadOrInstall calls before starting the download that produces messages.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        builder.setProgress(100, msg.what, false)
        notificationManager?.notify(notificationId, builder.build())
        true
    }

    companion object {}

    /**
     * Gives clients in the same process a direct reference to the service.
     */
    inner class LocalBinder : Binder() {
        val service: UpdateAppService
            get() = this@UpdateAppService
    }

    interface ProgressListener {
        fun onProgress(url: String, currentLength: Long, totalLength: Long)
        fun onComplete()
        fun onError()
    }

    /**
     * Writes the whole response body in onNext, then verifies and installs it in onComplete.
     */
    class DownloadObserver(
        private val file: File,
        private val service: UpdateAppService,
        private val entity: AppUpdateEntity
    ) : Observer<ResponseBody> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: ResponseBody) {
            if (t != null) {
                try {
                    val inputStream = t.byteStream()
                    val os = FileOutputStream(file)
                    val bis = BufferedInputStream(inputStream)
                    os.use {
                        bis.use {
                            val buffer = ByteArray(1024)
                            var len = 0
                            // Copies 1024-byte chunks until read returns -1 at end of stream,
                            // flushing each chunk to the file.
                            while (bis.read(buffer).also { len = it } != -1) {
                                os.write(buffer, 0, len)
                                os.flush()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onError(e: Throwable) {
            service.progressListener?.onError()
        }

        override fun onComplete() {
            // Removes the pending delayed progress messages first, so a late, lower percent cannot
            // overwrite the final 100.
            service.handler.removeCallbacksAndMessages(null)
            service.handler.sendEmptyMessage(100)
            val md5 = Md5Utils.md5sum(file.absolutePath)
            // Installs only when the file exists and its checksum equals entity.md5, ignoring
            // case.
            if (file.exists() && md5.equals(entity.md5, true)) {
                ToastHelper.showSuccessSmall(MApplication.appContext.getString(R.string.download_app_success))
                DisplayUtils.installPkgByFile(MApplication.appContext, file)
            } else {
                ToastHelper.showRemindSmall(MApplication.appContext.getString(R.string.download_app_failure))
            }
            // A bound client handles completion itself. Without one, the service stops and removes
            // its foreground notification.
            val listener = service.progressListener
            if (listener != null) {
                listener.onComplete()
            } else {
                service.stopSelf()
                service.stopForeground(true)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        notificationManager?.cancel(notificationId)
        progressListener = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A later start command replaces the stored entity.
            updateEntity = intent.getParcelableExtra("_data")
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun startDownload() {
        // Does nothing if no start command has supplied an entity yet.
        updateEntity?.let {
            downloadOrInstall(it)
        }
    }

    private fun downloadOrInstall(entity: AppUpdateEntity) {
        val dir = CacheManager.getUpdatePath()
        // For example, versionName 2.1.0 gives 2.1.0.apk in the update directory. The same name is
        // reused across attempts, which makes the cached-file check possible.
        val file = File("$dir${File.separator}${entity.versionName}.apk")
        val md5 = Md5Utils.md5sum(file.absolutePath)
        // A verified earlier download is installed without going to the network.
        if (file.exists() && md5 != null && md5.equals(entity.md5, true)) {
            DisplayUtils.installPkgByFile(baseContext, file)
            progressListener?.onComplete()
            return
        }
        // Removes a file whose checksum does not match before downloading a fresh copy.
        if (file.exists()) file.delete()
        createNotification()
        ApiClient2.downloadFile(entity.downloadUrl, object : DownloadProgressListener() {
            @SuppressLint("SetTextI18n")
            override fun onProgress(url: String, current: Long, total: Long, done: Boolean) {
                // For example, current 512000 and total 1024000 give 0.5 and then 50.
                val percent = current * 1.0 / total
                val pro = (percent * 100.0).toInt()
                progressListener?.onProgress(url, current, total)
                // Each callback queues one message, delivered one second later.
                handler.sendEmptyMessageDelayed(pro, 1000)
            }
        }, DownloadObserver(file, this, entity))
    }

    private fun createNotification() {
        // The channel id here must match the channel created below.
        builder = NotificationCompat.Builder(
            applicationContext,
            "UPDATE_NOTIFY_ID"
        )
        // The second setContentTitle replaces the app-name title.
        builder.setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.mipmap.app_icon)
            .setContentTitle("应用正在升级下载中")
            .setWhen(System.currentTimeMillis())
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only on API 26 and later. On older versions, sound, vibration and lights
        // are cleared on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "UPDATE_NOTIFY_ID",
                "应用更新",
                NotificationManager.IMPORTANCE_MIN
            )
            channel.description = "应用升级"
            notificationManager?.createNotificationChannel(channel)
        } else {
            builder.setVibrate(null)
            builder.setSound(null)
            builder.setLights(0, 0, 0)
        }
        // Maximum is 100 to match the percent values the handler receives.
        builder.setProgress(100, 0, false)
        notificationManager?.notify(notificationId, builder.build())
    }
}
