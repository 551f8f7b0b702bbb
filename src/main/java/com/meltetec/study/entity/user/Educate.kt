package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 教育信息 bean
 */
data class Educate(
    var certificate: Int,
    @SerializedName("certificate_str")
    var certificateStr: String? = "",
    var college: String? = "",
    var major: String? = "",
    var degree: Int = 0,
    @SerializedName("degree_str")
    var degreeStr: String? = "",
    var graduateyear: Int
) : Serializable
