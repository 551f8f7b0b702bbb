/*
 * Envelope that Gson maps every incoming message onto: action from a, code from c, text from m,
 * and the d payload kept raw for a second typed parse.
 */
package com.meltetec.study.entity.live

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

//Socket公共JSON类
class LiveSocketPubBean {
    @SerializedName("a")
    lateinit var action: String//返回标识

    @SerializedName("c")
    var resultcode: Int = 0//返回代码，1成功，0其他则表示失败

    @SerializedName("m")
    lateinit var msg: String//消息说明

    @SerializedName("d")
    lateinit var dataJson: JsonElement//附加数据
}
