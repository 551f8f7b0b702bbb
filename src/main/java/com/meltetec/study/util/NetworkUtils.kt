package com.meltetec.study.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/**
 * Connectivity of the device as the app reports and checks it.
 */
object NetworkUtils {

    private fun activeNetwork(context: Context?): NetworkInfo? {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkConnected(context)

    /**
     * 0 = no network, 1 = Wi-Fi (or another link that is not mobile data), 2 = mobile data.
     */
    @JvmStatic
    fun getConnection(context: Context?): Int {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) return 0
        return if (info.type == ConnectivityManager.TYPE_MOBILE) 2 else 1
    }

    /**
     * Wi-Fi, or mobile data of 3G or better.
     */
    @JvmStatic
    fun isConnectedFast(context: Context?): Boolean {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) return false
        if (info.type != ConnectivityManager.TYPE_MOBILE) return true
        return mobileGeneration(info.subtype) != "2g"
    }

    /**
     * The network kind as a short name: "wifi", "2g", "3g", "4g", "5g", "mobile", or "none".
     */
    @JvmStatic
    fun getNetworkInfo(context: Context?): String {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) return "none"
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "wifi"
        return mobileGeneration(info.subtype)
    }

    private fun mobileGeneration(subtype: Int): String = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
        TelephonyManager.NETWORK_TYPE_LTE -> "4g"
        TelephonyManager.NETWORK_TYPE_NR -> "5g"
        else -> "mobile"
    }
}

fun Context.isNetworkConnected(): Boolean = NetworkUtils.isNetworkConnected(this)
