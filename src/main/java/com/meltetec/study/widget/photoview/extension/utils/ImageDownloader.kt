/*
 * Saves an image into the app's pictures folder, or the internal files folder when that is
 * unavailable. The image is given as a local path or as a URL. The work runs on a new thread, and
 * the result is posted as a toast on the main thread. One OkHttpClient is shared by every call.
 */
package com.meltetec.study.widget.photoview.extension.utils

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lorsavan.support.util.ToastHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Saves a viewed image into the app's pictures folder; a local path is copied, a URL is
 * downloaded. The result is told in a toast.
 */
object ImageDownloader {
    private val client = OkHttpClient()

    fun downloadPicture(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val name = url!!.substringAfterLast('/').substringBefore('?').ifEmpty { "image" }
        val target = File(dir, "${System.currentTimeMillis()}_$name")
        val main = Handler(Looper.getMainLooper())
        Thread {
            val saved = try {
                val local = File(url)
                // A string naming an existing file is copied, overwriting the target. Any other
                // string is requested as a URL, and one the builder cannot parse throws into the
                // catch below.
                if (local.exists()) {
                    local.copyTo(target, true)
                } else {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body
                        // A non-success status or a missing body counts as a failure. use closes
                        // the response either way.
                        if (!response.isSuccessful || body == null) throw IllegalStateException()
                        target.outputStream().use { body.byteStream().copyTo(it) }
                    }
                }
                true
            } catch (e: Exception) {
                false
            }
            // Posted to the main looper because the toast must not be shown from the worker
            // thread.
            main.post { ToastHelper.showText(if (saved) "图片已保存至 ${target.parent}" else "图片保存失败") }
        }.start()
    }
}
