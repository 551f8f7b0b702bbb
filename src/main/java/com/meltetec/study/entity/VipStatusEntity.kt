/*
 * Gson-mapped VIP status and download count, each 0 when absent.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class VipStatusEntity(
    @SerializedName("vip_status")
    var vipStatus: Int = 0,
    @SerializedName("download_num")
    var downloadNum: Int = 0
)
