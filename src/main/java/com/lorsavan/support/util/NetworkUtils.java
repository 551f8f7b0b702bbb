/*
 * Reads the active network through ConnectivityManager's NetworkInfo and classifies it. Every
 * public method goes through activeInfo, which returns null for a null context or a missing
 * service. Each one treats null or a network that is not connected as offline. Any non-mobile type
 * counts as Wi-Fi; for mobile links the subtype decides speed and generation.
 */
package com.lorsavan.support.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. getConnection: 0 no network, 1 Wi-Fi (or other unmetered link), 2 mobile data.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /** Connected and not on a 2G mobile link. */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return false;
        // Any non-mobile type, such as Wi-Fi or Ethernet, counts as fast without further checks.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return true;
        // Only the 2G subtypes listed below count as slow; unknown or newer subtypes reach the
        // default and count as fast.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static int getConnection(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return 0;
        // Ethernet, Bluetooth or VPN as the active type also give 1, since only TYPE_MOBILE gives
        // 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE". */
    public static String getNetworkInfo(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return "NONE";
        // Any connected non-mobile network reports "WIFI", even Ethernet.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "WIFI";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Subtypes missing from these lists, such as NETWORK_TYPE_UNKNOWN, give "MOBILE".
            default:
                return "MOBILE";
        }
    }
}
