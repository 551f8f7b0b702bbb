/*
 * Collects OkHttp log lines into one buffer per request. A line that starts a POST or GET request
 * clears the buffer. Lines shaped like a JSON object or array are passed through decodeUnicode and
 * formatJson before they are appended, and every non-empty line ends with a newline.
 */
package com.meltetec.study.util

import android.text.TextUtils

import okhttp3.logging.HttpLoggingInterceptor

/**
 * 供http请求日志，收集日志
 */
class HttpLogCollector : HttpLoggingInterceptor.Logger {

    private val logBuffer: StringBuffer = StringBuffer()

    override fun log(message: String) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        // Only POST and GET start lines reset the buffer, so requests with any other method are
        // appended after the previous contents.
        if (message.startsWith("--> POST") || message.startsWith("--> GET")) {
            logBuffer.setLength(0)
        }
        //response body
        if (message.startsWith("{") && message.endsWith("}")
                || message.startsWith("[") && message.endsWith("]")
        ) {
            val jsonFormat: String = message.decodeUnicode()
            val s: String = jsonFormat.formatJson()
            logBuffer.append(s)
        } else {
            logBuffer.append(message)
        }
        logBuffer.append("\n")
        if (message.startsWith("<-- END HTTP")) {
        }
    }
}
