/*
 * Holds a terms link read from maodou_terms, a ratio, and a list of inner items, each pairing a
 * maodou amount with a money amount.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

class MaoDouBean {
    @SerializedName("maodou_terms")
    var maoDouUrl: String? = null
    var options: MutableList<MaoDouItemEntity> = ArrayList()
    var ratio = 0.0

    inner class MaoDouItemEntity {
        var maodou = 0.0
        var money = 0.0
    }
}
