package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

/**
 * 编辑我的信息 bean
 */
data class EditMyInfoBean(
    @SerializedName("good_field")
    var goodField: MutableList<SingleWheelBean>? = null,
    var data: InfoData? = null
)
