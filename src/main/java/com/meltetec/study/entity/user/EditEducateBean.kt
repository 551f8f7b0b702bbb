/*
 * Carries education data with certificate and education-level option lists; as Serializable, its
 * nested values must be serializable too.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EditEducateBean(
    var data: Educate? = null,
    var certificate: List<SingleWheelBean>? = null,//证书
    @SerializedName("str_edu")
    var strEdu: List<SingleWheelBean>? = null//学历
) : Serializable
