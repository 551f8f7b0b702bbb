package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 编辑行业 bean
 */
data class EditIndustryBean(
    var data: Industry? = null,
    @SerializedName("module_list")
    var moduleList: MutableList<SingleWheelBean>? = null,
    @SerializedName("str_occu")
    var strOccu: MutableList<SingleWheelBean>? = null,
    @SerializedName("str_scales")
    var strScales: MutableList<SingleWheelBean>? = null,
    @SerializedName("company_type")
    var companyType: MutableList<SingleWheelBean>? = null
) : Serializable
