/*
 * Both public methods go through encode, which gets a SIZE by SIZE bit matrix from zxing and
 * copies it into a black-and-white ARGB bitmap. The logo variant then draws over that same bitmap
 * in place.
 */
package com.miritix.ppsq.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** QR code images made with zxing. */
object QrCodeUtil {
    private const val SIZE = 500

    @JvmStatic
    fun createQRCode(content: String): Bitmap = encode(content, ErrorCorrectionLevel.M)

    /** A QR code with the logo at its centre, a fifth of its width; the high error correction reads through it. */
    @JvmStatic
    fun createQRCodeWithLogo(content: String, logo: Bitmap): Bitmap {
        val qr = encode(content, ErrorCorrectionLevel.H)
        // With SIZE 500 the logo is 100 px square, spanning 200 to 300 on both axes.
        val side = SIZE / 5
        val left = (SIZE - side) / 2
        Canvas(qr).drawBitmap(logo, null, Rect(left, left, left + side, left + side), null)
        return qr
    }

    private fun encode(content: String, level: ErrorCorrectionLevel): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to level, EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        // Pixel i sits at column i % SIZE and row i / SIZE, the row-major layout that setPixels
        // reads with stride SIZE.
        val pixels = IntArray(SIZE * SIZE) { if (matrix.get(it % SIZE, it / SIZE)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        return bitmap
    }
}
