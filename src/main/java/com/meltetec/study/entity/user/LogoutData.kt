/*
 * An immutable pair of a count and a name, where the name defaults to an empty string.
 */
package com.meltetec.study.entity.user

data class LogoutData(val num: Int, val name: String? = "")
