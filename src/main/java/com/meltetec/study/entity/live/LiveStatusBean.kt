package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * live_status
 */
class LiveStatusBean : Serializable {
    /**
     * t : 2 状态 1：未开播，2：直播中
     * c : offline
     * p : M3U8网址
     * a : M3U8网址
     * f : FLV网址
     * o : 播放选项（f、s）
     * m : 0
     * s : 2
     * d : 2
     * w : 1
     */
    @SerializedName("t")
    lateinit var statusText: String

    @SerializedName("c")
    lateinit var tClass: String//分类

    @SerializedName("p")
    lateinit var playUrl: String//播放网址

    @SerializedName("a")
    lateinit var audioUrl: String//语音网址

    /**
     * Only "f" and "af" are nullable. Each lateinit field in this class throws when read if its
     * key was missing from the payload.
     */
    @SerializedName("f")
    var flvUrl: String? = null//FLV视频（多码率时有二种地址，从原始码率和标准码率中选标准码率）

    @SerializedName("af")
    var audioUrlFlv: String? = null//新增PC端flv返回地址(目前暂时针对网校PC端)

    @SerializedName("o")
    lateinit var options: LiveOptionsBean

    @SerializedName("m")
    var decTime: Long = 0//时长倒计时（秒）

    @SerializedName("s")
    var status: Int = 0// 状态
    @SerializedName("d")
    var currDate: Int = 0//状态 1:回放1,看直播

    @SerializedName("w")
    var switch: Int = 0// 1显示播放器，其他隐藏

    /**
     * Built from the nested "o" object, whose "f" and "s" keys fill fileID and sign.
     */
    class LiveOptionsBean : Serializable {
        @SerializedName("f")
        lateinit var fileID: String

        @SerializedName("s")
        lateinit var sign: String
    }
}
