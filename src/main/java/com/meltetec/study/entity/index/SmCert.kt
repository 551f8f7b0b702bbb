/*
 * Pairs a required integer id with a name that defaults to empty.
 */
package com.meltetec.study.entity.index

data class SmCert(var id: Int, var name: String = "")
