/*
 * One message-center entry; only unReadNum is renamed, and the other JSON keys match property
 * names exactly.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

data class Message(
    var title: String = "", var content: String, var dateline: String, var type: Int,
    var url: String, @SerializedName("un_read_num") var unReadNum: Int //"un_read_num": 0,
)
