/*
 * Serializable selectable entry with an id, a name and a selection flag that defaults to false.
 */
package com.meltetec.study.entity

import java.io.Serializable

class ReleaseVideoSortBean :Serializable {
    var id:Int=0
    var name:String = ""
    var select:Boolean = false
}
