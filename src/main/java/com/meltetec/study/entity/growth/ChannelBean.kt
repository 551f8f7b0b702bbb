/*
 * Serializable channel record holding an id, a name and a pid, each defaulting to zero or empty.
 */
package com.meltetec.study.entity.growth

import java.io.Serializable

class ChannelBean : Serializable {
    /**
     * id
     */
    var id: Int = 0

    /**
     * name
     */
    var name: String = ""

    /**
     * pid
     */
    var pid: Int = 0
}
