package com.miritix.ppsq.base.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast

import java.io.File
import java.io.FileOutputStream

/**
 * Saves what an image view shows into the system album (the Pictures folder) as a PNG, and tells
 * the media scanner about it.
 */
object SaveImgTools {

    /** The saved file, or null when the view shows nothing or the file can't be written. */
    @JvmStatic
    fun saveImageToSysAlbum(context: Context, imageView: ImageView): File? {
        val bitmap = (imageView.drawable as? BitmapDrawable)?.bitmap ?: viewBitmap(imageView)
        val file = try {
            if (bitmap == null) null else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                File(dir, "ppsq_${System.currentTimeMillis()}.png").also { f ->
                    FileOutputStream(f).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }
        } catch (e: Exception) {
            null
        }
        if (file != null) {
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        }
        Toast.makeText(context, if (file != null) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
        return file
    }

    private fun viewBitmap(view: ImageView): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
