/*
 * Thin Kotlin wrappers over android.util.Log, exposed to Java as static methods through
 * @JvmStatic. Each two-argument form falls back to TAG when the tag is null, and msg.toString()
 * turns a null message into the text "null" instead of passing null to Log. Every one-argument and
 * alias form delegates to one of these two-argument methods.
 */
package com.lorsavan.support.util

import android.util.Log

/**
 * Log output through android.util.Log; the one-argument forms use the tag [TAG].
 * d/debug/log log at debug level, i/info at info level, v at verbose level.
 */
object LogUtils {

    private const val TAG = "LogUtils"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(msg: String?) = i(TAG, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun info(msg: String?) = i(TAG, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun w(msg: String?) = w(TAG, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun log(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: TAG, msg.toString())
    }
}
