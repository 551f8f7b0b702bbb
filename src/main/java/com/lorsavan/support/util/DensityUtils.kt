package com.lorsavan.support.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * dp/px/sp conversion and screen and float-window sizes in px.
 */
object DensityUtils {

    /** A missing context falls back to the system display metrics. */
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = metrics(context).density
        return (dpValue * scale + 0.5f).toInt()
    }

    /** px to sp, as the Float that text sizes take. */
    @JvmStatic
    fun px2sp(context: Context?, pxValue: Float): Float {
        val fontScale = metrics(context).scaledDensity
        return (pxValue / fontScale + 0.5f).toInt().toFloat()
    }

    @JvmStatic
    fun px2sp(context: Context?, pxValue: Int): Float = px2sp(context, pxValue.toFloat())

    @JvmStatic
    fun getWidthInPx(context: Context?): Float = metrics(context).widthPixels.toFloat()

    @JvmStatic
    fun getHeightInPx(context: Context?): Float = metrics(context).heightPixels.toFloat()

    /** The floating player window: half the screen width wide. */
    @JvmStatic
    fun getFloatWindowWidth(context: Context?): Int = (getWidthInPx(context) / 2).toInt()

    /** The floating player window height: 16:9 to its width. */
    @JvmStatic
    fun getFloatWindowHeight(context: Context?): Int = getFloatWindowWidth(context) * 9 / 16
}

fun Context.dip2px(dpValue: Float): Int = DensityUtils.dip2px(this, dpValue)
