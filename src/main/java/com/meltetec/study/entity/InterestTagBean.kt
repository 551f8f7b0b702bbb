/*
 * One titled group of tag option strings, as listed in optionsTag.
 */
package com.meltetec.study.entity

class InterestTagBean {
    var title: String? = null
    var options: List<String> = mutableListOf()
}
