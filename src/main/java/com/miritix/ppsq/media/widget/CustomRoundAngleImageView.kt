/*
 * Clips an ImageView's drawing to a rounded rectangle rebuilt from the current size on each draw.
 */
package com.miritix.ppsq.media.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose picture is drawn with rounded corners.
 */
class CustomRoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /**
     * Six dp in pixels: at density 2.0 the corners have a 12 px radius.
     */
    private val radius = 6 * resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Restoring after super.onDraw stops the clip affecting later drawing.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
