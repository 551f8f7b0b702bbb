package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.live.LiveShareBean

/**
 * 个人主页实体类
 * */
data class PersonHomeBean(
    var uid: Int,
    var gid: Int,
    val nickname: String?,
    var password: String?,
    var subscribed: String?, //订阅内容
    var position: String?, //位置
    var occupation: String?, //职业
    var description: String?,
    var analyse: Analyse,
    var userTags: List<String>?,
    var mind: ArrayList<PersonHomeRecommendUerBean>?,
    var tab: List<Tab>?,
    @SerializedName("vip_url") var vipUrl: String? = "",
    @SerializedName("to_isBlock") var toIsBlock: Boolean = false,
    @SerializedName(value = "from_isBlock") var fromIsBlock: Boolean = false,
    @SerializedName(value = "regidterMd") var selfMaoDou: Double,
    @SerializedName("pic") var avatar: String?,
    @SerializedName(value = "gender") var sex: Int,
    @SerializedName("vip") var isVip: Int,
    @SerializedName("description_cut") var descriptionCut: String?,
    @SerializedName("studyday") var studyDay: String?,
    @SerializedName("viewnums") var viewNum: String?,
    @SerializedName("studentid") var studentId: String?,
    @SerializedName("is_self") var isSelf: Int,
    @SerializedName("reward_count") var rewardCount: Int,
    @SerializedName("is_subscribe") var isSubscribe: Int,
    @SerializedName(value = "thirdshare") var liveShareBean: LiveShareBean,
    @SerializedName("is_xfds") var isTutor: Boolean,
    @SerializedName("is_niuren") var isSuperman: Boolean,
    @SerializedName("is_zlzj") var isWriter: Boolean,
    @SerializedName("is_living") var isLiving: Boolean,
    @SerializedName("is_teacher") var isTeacher: Boolean,
    @SerializedName("to_remark") var toRemark: String?
)
