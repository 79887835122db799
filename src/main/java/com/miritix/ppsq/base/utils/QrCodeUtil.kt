package com.miritix.ppsq.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QR codes of a text (zxing), as bitmaps; the logo form sits a logo in the middle and uses the
 * highest error correction so the code still reads under it.
 */
object QrCodeUtil {
    private const val SIZE = 400

    @JvmStatic
    fun createQRCode(text: String): Bitmap = encode(text, ErrorCorrectionLevel.M)

    @JvmStatic
    fun createQRCodeWithLogo(text: String, logo: Bitmap?): Bitmap {
        val bitmap = encode(text, ErrorCorrectionLevel.H)
        if (logo != null) {
            val side = SIZE / 5
            val left = (SIZE - side) / 2
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, left, left + side, left + side), null)
        }
        return bitmap
    }

    private fun encode(text: String, level: ErrorCorrectionLevel): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to level, EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        val pixels = IntArray(SIZE * SIZE) { if (matrix.get(it % SIZE, it / SIZE)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        return bitmap
    }
}
