/*
 * onCreate builds a full-screen SurfaceView with a hint and waits for its surface. surfaceCreated
 * then opens the camera, starts the preview and registers this activity for preview frames. Each
 * frame's luminance is decoded with a QRCodeReader. The first success releases the camera and
 * finishes with RESULT_OK. Losing the surface or destroying the activity releases the camera
 * through the same release().
 */
package com.miritix.ppsq.base.zxing.android

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.miritix.ppsq.base.R

/**
 * Shows the camera and decodes its preview frames until one holds a QR code; its text goes back in
 * the "codedContent" extra.
 */
class CaptureActivity : Activity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private var camera: Camera? = null
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val surface = SurfaceView(this)
        root.addView(surface)
        val hint = TextView(this)
        hint.setText(R.string.scan_hint)
        hint.setTextColor(0xFFFFFFFF.toInt())
        // -2 is WRAP_CONTENT on both sides, so the hint sits centred along the bottom over the
        // preview.
        root.addView(hint, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
        setContentView(root)
        surface.holder.addCallback(this)
    }

    /**
     * The camera opens only once the surface exists, since the preview needs a display; if it
     * can't be opened, a toast shows and the activity closes.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            val c = Camera.open()
            camera = c
            c.setPreviewDisplay(holder)
            c.setPreviewCallback(this)
            c.startPreview()
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) = release()

    override fun onPreviewFrame(data: ByteArray, cam: Camera) {
        val size = cam.parameters.previewSize
        // Reads only the luminance plane, which comes first in the default NV21 preview format,
        // and crops nothing from the frame.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        try {
            val text = reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            // Releasing first clears the preview callback, so no later frame decodes again after
            // the result.
            release()
            setResult(RESULT_OK, Intent().putExtra("codedContent", text))
            finish()
        } catch (e: ReaderException) {
            // no code in this frame: wait for the next one
        } finally {
            // Clears the reader's state between frames, whether or not this one decoded.
            reader.reset()
        }
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /**
     * Each step is skipped once camera is null, so the decoder, surfaceDestroyed and onDestroy can
     * each call this in any order.
     */
    private fun release() {
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
