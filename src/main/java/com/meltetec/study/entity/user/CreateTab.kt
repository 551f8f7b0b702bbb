/*
 * Pairs a tab title with the item count shown for it.
 */
package com.meltetec.study.entity.user

data class CreateTab(var title: String, var count: Int)
