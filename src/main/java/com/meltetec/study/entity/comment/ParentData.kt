/*
 * Models a parent comment with an id, optional text and an image.
 */
package com.meltetec.study.entity.comment

/**
 * img defaults to empty text; text may be null.
 */
data class ParentData(var id: Int, var text: String?, var img: String = "")
