package com.meltetec.study.entity.user

import com.github.gzuliyujiang.wheelview.a.b_2
import java.io.Serializable

data class SingleWheelBean(
    var code: Int = 0,
    var name: String = "",
    var selected: Boolean = false,
) : Serializable, b_2 {


    /**
     * The wheel shows only name; code and selected are not part of the text.
     */
    override fun provideText(): String {
        return name
    }


}
