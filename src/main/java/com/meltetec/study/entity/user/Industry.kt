package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 行业信息 bean
 */
data class Industry(
    var module: String? = "",
    @SerializedName("module_str")
    var moduleStr: String? = "",
    var occupation: String? = "",
    @SerializedName("occupation_i")
    var occupationId: Int,
    var company: String? = "",
    @SerializedName("company_scale")
    var companyScale: Int?,
    @SerializedName("company_scale_str")
    var companyScaleStr: String? = "",
    var companyType: Int?,
    var companyTypeStr: String? = "",
    var workyear: Int?,
    var districtid: String?="",
    @SerializedName("province_str")
    var provinceStr: String? = "",
    @SerializedName("city_str")
    var cityStr: String? = ""
) : Serializable
