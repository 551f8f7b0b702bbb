/*
 * Models one chat message as Gson reads it. Most annotated fields accept either a long key or a
 * short alternate, so full and compact payloads fill the same object. The reply fields hold data
 * about the quoted message. The unannotated state and itemType fields keep the send-state and
 * layout codes noted beside them.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChatMessageEntity: Serializable{
    /**
     * Gson accepts either "id" or "i" here, but writes only "id" when serializing; if both appear,
     * the last one read wins.
     */
    @SerializedName(value = "id",alternate = ["i"])
    var id: Int = 0

    @SerializedName(value = "from_uid",alternate = ["fu"])
    var fromUid: Int = 0

    @SerializedName(value = "to_uid",alternate = ["tu"])
    var toUid: Int = 0

    @SerializedName(value = "type",alternate = ["t"])
    var type: Int = 0

    @SerializedName(value = "link_type",alternate = ["lt"])
    var linkType: Int = 0

    @SerializedName(value = "text_type",alternate = ["tt"])
    var textType: Int = 0

    @SerializedName(value = "gid",alternate = ["g"])
    var gId: Int = 0

    @SerializedName(value = "content",alternate = ["c"])
    var content: String? = null

    @SerializedName(value = "content_small",alternate = ["cs"])
    var contentSmall: String? = null

    /**
     * rfid 回复消息id
     */
    @SerializedName(value = "reply_id",alternate = ["rid"])
    var replyId:Int = 0

    /**
     * rfid 回复消息内容
     */
    @SerializedName(value = "reply_content",alternate = ["rc"])
    var replyContent:String = ""
    /**
     * rfid 回复消息发送人id
     */
    @SerializedName(value = "reply_from_uid",alternate = ["rfu"])
    var replyFromUid:Int = 0
    /**
     * rfid 回复消息接收人id
     */
    @SerializedName(value = "reply_to_uid",alternate = ["rtu"])
    var replyToUid:Int = 0
    /**
     * rfid 回复消息text_type类型
     */
    @SerializedName(value = "reply_text_type",alternate = ["rtt"])
    var replyTextType:Int = 0
    /**
     * rfid 回复消息link_type类型
     */
    @SerializedName(value = "reply_link_type",alternate = ["rlt"])
    var replyLinkType:Int = 0

    /**
     * This and replyIsRecall have no short alternate, so a compact payload cannot set them and
     * they stay 0.
     */
    @SerializedName("is_recall")
    var isRecall:Int = 0

    @SerializedName("reply_is_recall")
    var replyIsRecall:Int = 0

    //回复哪个人发的消息（对方昵称）
    @SerializedName(value = "reply_nickname",alternate = ["rnn"])
    var replyNickName:String = ""

    @SerializedName(value = "dateline",alternate = ["d"])
    var dateLine: String? = null

    @SerializedName(value = "head_img",alternate = ["hi"])
    var headImg: String? = null

    @SerializedName(value = "nickname",alternate = ["n"])
    var nickName: String? = null

    @SerializedName(value = "r_nickname",alternate = ["rne"])
    var remarkNickName: String? = null

    @SerializedName(value = "seo_title",alternate = ["st"])
    var seoTitle: String? = null

    @SerializedName(value = "seo_desc",alternate = ["sd"])
    var seoDesc: String? = null

    @SerializedName(value = "r_isOpen",alternate = ["ri"])
    var rIsOpen: Int = 0

    @SerializedName(value = "s_isOpen",alternate = ["si"])
    var sIsOpen: Int = 0

    @SerializedName(value = "isRead",alternate = ["ir"])
    var messageRead: Int = 0 //1.已读 0.未读

    /**
     * Read only from the mk key; as a Long it parses values beyond the Int range.
     */
    @SerializedName("mk")
    var mk: Long = 0

    @SerializedName(value = "update_time",alternate = ["ud"])
    var updateTime: Long = 0

    @SerializedName(value = "sys_dateline",alternate = ["sdl"])
    var sysDateLine: String? = null


    /**
     * Has no annotation, so Gson fills it from a "state" key if one is present; otherwise it keeps
     * 0.
     */
    var state: Int = 0 //0:是发送情况，1:发送中 2:发送成功，3:发送未成功

    /**
     * Also bound by its own name, "itemType", and defaults to 0.
     */
    var itemType: Int = 0 //0:是发送辩题，1:发送布局
}
