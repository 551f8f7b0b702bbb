/*
 * Wraps a single mutable Int status value, with no default given.
 */
package com.meltetec.study.entity.user

data class BlackStatus(var status: Int)
