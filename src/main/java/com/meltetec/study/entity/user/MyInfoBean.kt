/*
 * Holds one user's profile, from identity and avatar to job and education details, as mutable
 * fields; Gson's SerializedName maps the JSON keys is_checking, company_scale, company_type and
 * integrity_str onto camelCase properties.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter except integrityStr has a default, so Kotlin generates no no-argument
 * constructor and each construction must supply integrityStr; the other string fields are nullable
 * and start as empty strings.
 */
data class MyInfoBean(
    //用户id
    var uid: Int = 0,
    var integrity: String? = "",
    //资料审核状态
    @SerializedName("is_checking")
    var isChecking: Boolean = false,
    //头像
    var avatar: String? = "",
    //昵称
    var nickname: String? = "",
    //职位
    var position: String? = "",
    //性别
    var gender: String? = "",
    //生日
    var birthday: String? = "",
    //所属领域
    var field: String? = "",
    //个性签名
    var description: String? = "",
    //故乡
    var hometown: String? = "",
    var module: String? = "",
    //职业
    var occupation: String? = "",
    //公司
    var company: String? = "",
    //公司规模
    @SerializedName("company_scale")
    var companyScale: String? = "",
    //公司类型
    @SerializedName("company_type")
    var companyType: String? = "",
    //工作年限
    var workyear: Int = 0,
    //城市
    var district: String? = "",
    //资格证书
    var certificate: String? = "",
    //学校
    var college: String? = "",
    //专业
    var major: String? = "",
    //学历
    var degree: String? = "",
    //毕业时间
    var graduateyear: Int = 0,
    @SerializedName("integrity_str")
    var integrityStr: String?
)
