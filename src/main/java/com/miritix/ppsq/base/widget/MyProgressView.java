/*
 * Each setter stores its value and invalidates, so onDraw repaints with the new state. onDraw
 * paints a grey track, then a green fill for the clamped ratio, then the text in black when set.
 */
package com.miritix.ppsq.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: the part currentCount / maxCount of its width filled, with an optional text
 * drawn over it.
 */
public class MyProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 100, so currentCount reads as a percentage until setMaxCount changes it.
     */
    private float maxCount = 100f;
    private float currentCount;
    private String text;

    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp converted to px with the display's scaled density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(0, 0, w, h, paint);
        // Clamped to 0..1, and 0 when maxCount is not positive; e.g. 30 of 120 fills a quarter of
        // the width.
        float part = maxCount > 0 ? Math.max(0f, Math.min(1f, currentCount / maxCount)) : 0f;
        paint.setColor(0xFF43A047);
        canvas.drawRect(0, 0, w * part, h, paint);
        if (text != null) {
            paint.setColor(Color.BLACK);
            // The baseline at (h - ascent - descent) / 2 centres the glyphs vertically, since
            // ascent is negative; x is 4 px in.
            canvas.drawText(text, 4, (h - paint.ascent() - paint.descent()) / 2, paint);
        }
    }
}
