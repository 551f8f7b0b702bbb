/*
 * Builds the headers the server uses to check app requests. builderQueHeader signs an OkHttp
 * request in four steps. First it reads the body and sorts its parameters through SignUtils. Next
 * it MD5-hashes them together with a string from getRequeRadomString. Then it RSA-encodes that
 * hash and the app cid as the privatedata header. Finally it adds servertime, randomstring,
 * display and User-Agent after the caller's headers, for example those from getOfficialWebHeaders.
 * builderWebHeader applies the same random-plus-hash scheme to a caller string for web pages.
 * servertime always comes from getRequeTime.
 */
package com.meltetec.study.util

import android.text.TextUtils

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lorsavan.support.util.CryptoUtils
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.SignUtils
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.MApplication
import com.meltetec.study.entity.UserInfo

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Interceptor
import okhttp3.Request
import okio.Buffer

import org.json.JSONObject

object RequestSigner {
    /**
     * Java callers reach the object as RequestSigner.instance.
     */
    @JvmField
    val instance: RequestSigner = this

    fun getOfficialWebHeaders(): ConcurrentHashMap<String, String> {
        val mHeaders = ConcurrentHashMap<String, String>()
        mHeaders["os"] = "android"
        val version = DisplayUtils.getAppVersionName(
            MApplication.appContext
        )
        mHeaders["versionname"] = version
        mHeaders["versioncode"] = "" + DisplayUtils.getAppVersionCode(MApplication.appContext)
        // devid is added only when the push service exists and reports a non-empty device id.
        if (PushServiceFactory.getCloudPushService() != null && !TextUtils.isEmpty(
                PushServiceFactory.getCloudPushService().getDeviceId()
            )
        ) {
            val devid = PushServiceFactory.getCloudPushService().getDeviceId()
            mHeaders["devid"] = devid
        }
        mHeaders["servertime"] = "" + getRequeTime()
        mHeaders["iswebview"] = "1"
        // uid is sent only when UserInfo.getUserInfo() returns a user.
        if (UserInfo.getUserInfo() != null) {
            mHeaders["uid"] = "" + UserInfo.getUserInfo().uid
        }
        return mHeaders
    }

    fun builderQueHeader(
        chain: Interceptor.Chain,
        mHeaders: ConcurrentHashMap<String, String>
    ): Request.Builder {
        val requeBody = chain.request().body
        // The body is copied into a local Buffer only to get its text for signing; a null body
        // gives "".
        val buffer = Buffer()
        if (requeBody != null) {
            requeBody.writeTo(buffer)
        }
        val data = buffer.readUtf8()
        buffer.close()
        // A multipart body with a file field is recognised by its text markers and signed without
        // parameters, so only the random string is hashed.
        val sortParm = if (data.contains("Content-Type:") && data.contains("Content-Disposition: form-data; name=\"file\"")) {
            ""
        } else {
            SignUtils.sortReqMap(SignUtils.parsRequestBody(data))
        }
        // time is only sent as a header; it is not part of the hashed string.
        val time: Long = getRequeTime()
        val radom = getRequeRadomString()
        // A random string r and sorted parameter string s are hashed as "r&s"; with no parameters
        // only r is hashed.
        val md5Form = if (TextUtils.isEmpty(sortParm)) radom else "$radom" + "&" + sortParm
        val sign: String = SignUtils.MD5(md5Form)
        val json = JSONObject()
        json.put("cid", ConfigUtil.getConfigValue("app_cid"))
        json.put("sign", sign)
        val code: String = CryptoUtils.rsaEncode(json.toString())
        // newBuilder keeps the original request, and addHeader below appends values rather than
        // replacing them.
        val request: Request.Builder = chain.request().newBuilder()
        val keyItr: Iterator<String> = mHeaders.keys.iterator()
        while (keyItr.hasNext()) {
            val key: String = keyItr.next()
            val value: String? = mHeaders[key]
            if (null != value) request.addHeader(key, value)
        }

        //服务器时间
        request.addHeader("servertime", "" + time)
        //随机数
        request.addHeader("randomstring", radom)
        //加密的签名数据
        request.addHeader("privatedata", code)
        //屏幕分辨率
        request.addHeader(
            "display",
            DeviceInfo.getResolution(
                MApplication.appContext
            )
        )
        val newUserAgent = AppUtil.getUserAgentInRequest(MApplication.appContext, true)
        //UserAgent
        request.addHeader("User-Agent", newUserAgent)
        return request
    }

    fun encryRequInfo(requeString: String?): String {
        val json = JSONObject()
        // Packs the current servertime value and the payload into one JSON, so the encoded text
        // carries both.
        json.put("time", getRequeTime())
        json.put("data", requeString)
        return CryptoUtils.rsaEncode(json.toString())
    }

    fun getRequeTime(): Long {
        // Example: a launch_request_time of "1000000" with now at 1065500 ms gives 65 seconds. An
        // unset value gives 0, and a non-numeric one makes toLong throw.
        val launchTime = ConfigUtil.getConfigValue("launch_request_time")
        var time: Long = 0
        if (!TextUtils.isEmpty(launchTime)) {
            time = (System.currentTimeMillis() - launchTime.toLong()) / 1000
        }
        return time
    }

    /**
     * 获取Web端请求头
     */
    fun builderWebHeader(extendParam: String?): Map<String, String> {
        val headerMap: MutableMap<String, String> = hashMapOf()
        val randomStr = getRequeRadomString()

        // The extra parameter is lowercased in the default locale before joining, so "A=1" and
        // "a=1" give the same sign.
        val signStr = if (!TextUtils.isEmpty(extendParam)) "$randomStr&${extendParam?.lowercase(Locale.getDefault())}" else randomStr

        val sign = SignUtils.MD5(signStr)
        val json = JSONObject().apply {
            put("cid", ConfigUtil.getConfigValue("app_cid"))
            put("sign", sign)
        }

        val privatedata = CryptoUtils.rsaEncode(json.toString())
        headerMap["servertime"] = getRequeTime().toString()
        headerMap["randomstring"] = randomStr
        headerMap["privatedata"] = privatedata
        return headerMap
    }

    /**
     * Each builder calls this once and sends the same value as randomstring that it hashed.
     */
    fun getRequeRadomString(): String = SignUtils.getRandomNum(16)

}
