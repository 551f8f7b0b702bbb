/*
 * Tab entry holding a nullable label and URL plus an integer num.
 */
package com.meltetec.study.entity.user

data class Tab(var tab: String?, var url: String?, var num: Int)
