/*
 * Reads device details from android.os.Build and the display metrics, and starts the X5 web core.
 * initX5Web sets up and starts the core only when QbSdk says it is not initialized yet, and it
 * passes the application context. The callback only logs whether the view loaded.
 */
package com.meltetec.study.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import com.lorsavan.support.util.LogUtils
import com.tencent.smtt.sdk.QbSdk
import java.util.HashMap

/*设备相关信息*/
object DeviceInfo {
    /**
     * 手机品牌
     *
     * @return
     */
    val phoneBrand: String get() = Build.BRAND

    /**
     * 获取手机型号
     *
     * @return String 手机型号
     */
    val phoneModel: String get() = Build.BRAND + " " + Build.MODEL

    //系统版本
    fun getOs(): String? {
        return Build.VERSION.RELEASE
    }

    /**
     * 手机设备名 (Build.DEVICE)
     * @return
     */
    fun getSystemDevice(): String? {
        return Build.DEVICE
    }

    /**
     * 初始化x5web
     * @param ctx
     */
    fun initX5Web(ctx: Context) {
        val cb: QbSdk.PreInitCallback = X5InitCallback()
        if (!QbSdk.isTbsCoreInited()) {
            val map: HashMap<String, Any> = HashMap()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            // The settings are applied before initX5Environment so they are in place when the core
            // loads.
            QbSdk.initTbsSettings(map)
            // Lets the core download over non-WiFi networks.
            QbSdk.setDownloadWithoutWifi(true)
            QbSdk.initX5Environment(ctx.applicationContext, cb)
        }
    }


    /**
     * 获得分辨率
     */
    fun getResolution(context: Context): String {
        val dm: DisplayMetrics = context.getResources().getDisplayMetrics()
        // Height comes first, for example "2340*1080".
        return dm.heightPixels.toString() + "*" + dm.widthPixels
    }

    /**
     * X5 WebView
     */
    internal class X5InitCallback : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {}
        override fun onViewInitFinished(loaded: Boolean) {
            LogUtils.d("X5WebView内核加载: $loaded")
        }
    }

}
