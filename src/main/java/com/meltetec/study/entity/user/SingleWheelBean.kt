/*
 * Serializable option for a wheel picker, pairing a numeric code with a selection flag; the wheel
 * shows its name.
 */
package com.meltetec.study.entity.user

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable

data class SingleWheelBean(
    var code: Int = 0,
    var name: String = "",
    var selected: Boolean = false,
) : Serializable, TextProvider {


    override fun provideText(): String {
        return name
    }


}
