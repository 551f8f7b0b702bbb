/*
 * Decodes a QR code from an Android bitmap: its ARGB pixels are copied into an int array, read as
 * a ZXing luminance source, binarized with HybridBinarizer and decoded by a QRCodeReader with a
 * UTF-8 hint. Any decoding exception is printed and becomes a null result.
 */
package com.lorsavan.support.util

import android.graphics.Bitmap

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import java.util.Hashtable

object QrCodeDecoder{
    fun getResult(bitmap: Bitmap): Result?{
        val hints = Hashtable<DecodeHintType, Any>()
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // A stride equal to width packs the rows back to back in the array, one int per pixel.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val source = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = QRCodeReader()
        try {
            return reader.decode(binaryBitmap, hints)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
