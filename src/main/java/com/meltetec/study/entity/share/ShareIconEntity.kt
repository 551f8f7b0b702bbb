/*
 * Holds a share entry as two integer codes and a display name.
 */
package com.meltetec.study.entity.share

data class ShareIconEntity(
    var type: Int,
    var icon: Int,
    var name: String
)
