package com.lorsavan.support.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/**
 * Images sent as Base64 text.
 */
object Base64BitmapUtils {

    /** The bitmap in the Base64 text (a "data:image/...;base64," prefix is skipped), or null. */
    fun base64ToBitMap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        val data = base64.substringAfter("base64,", base64)
        return try {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
