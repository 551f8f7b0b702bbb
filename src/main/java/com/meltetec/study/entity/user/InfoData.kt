/*
 * User profile fields that Gson maps from JSON using the snake_case keys given. Every parameter
 * has a default, so keys missing from the JSON keep those defaults.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class InfoData(
    var nickname: String? = "",//昵称
    var position: String? = "",
    var gender: Int = 0,
    var birthday: String? = "",
    var field: String? = "",
    @SerializedName("field_str")
    var fieldStr: String? = "",
    var description: String? = "",
    @SerializedName("hometown_id")
    var hometownId: String? = "",
    @SerializedName("h_province_str")
    var hProvinceStr: String? = "",
    @SerializedName("h_city_str")
    var hCityStr: String? = ""
)
