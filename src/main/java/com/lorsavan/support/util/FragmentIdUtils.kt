package com.lorsavan.support.util

import java.util.concurrent.atomic.AtomicLong

/**
 * Keys for fragments in pager adapters: each call gives a new one, unique in this run.
 */
object FragmentIdUtils {

    private val next = AtomicLong(System.currentTimeMillis())

    @JvmStatic
    fun getFragmentIdKey(): Long = next.incrementAndGet()
}
