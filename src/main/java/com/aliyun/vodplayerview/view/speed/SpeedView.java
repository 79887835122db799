/*
 * Shows a full-size overlay with a right-aligned column of one text row per SpeedValue, hidden
 * until show() is called. A row tap reports its value to the listener and then hides the overlay,
 * while a tap elsewhere on the overlay only hides it. hide() calls onHide only when the overlay
 * was visible, so each closing is reported once. The highlight moves only through setSpeed, which
 * the caller invokes with the chosen value.
 */
package com.aliyun.vodplayerview.view.speed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * The speed chooser: 1x, 1.25x, 1.5x and 2x in a column at the right; a tap outside closes it.
 */
public class SpeedView extends FrameLayout {

    public enum SpeedValue {
        Normal, OneQuartern, OneHalf, Twice
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(SpeedValue value);

        void onHide();
    }

    /**
     * Indexed by SpeedValue ordinal, so its order and length must match the enum's.
     */
    private static final String[] NAMES = {"1.0X", "1.25X", "1.5X", "2.0X"};

    private final LinearLayout column;
    private OnSpeedClickListener listener;
    private SpeedValue speed = SpeedValue.Normal;

    public SpeedView(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(0xCC000000);
        // Rows are added in enum order, so child i of the column stands for the value with ordinal
        // i; setSpeed and setScreenMode both rely on that.
        for (final SpeedValue value : SpeedValue.values()) {
            TextView row = new TextView(context);
            row.setText(NAMES[value.ordinal()]);
            row.setPadding(60, 24, 60, 24);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSpeedClick(value);
                    }
                    hide();
                }
            });
            column.addView(row);
        }
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        // Row taps are handled by the rows' own listeners, so this one runs for taps that reach
        // the overlay itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setSpeed(SpeedValue.Normal);
        setVisibility(GONE);
    }

    public void setOnSpeedClickListener(OnSpeedClickListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the speed now in use.
     */
    public void setSpeed(SpeedValue value) {
        speed = value;
        // Example: OneHalf has ordinal 2, so the third row turns green and the other three turn
        // white.
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == speed.ordinal() ? 0xFF71BB3F : Color.WHITE);
        }
    }

    public void show(AliyunScreenMode mode) {
        setScreenMode(mode);
        setVisibility(VISIBLE);
    }

    /**
     * The column is narrower on the small screen.
     */
    public void setScreenMode(AliyunScreenMode mode) {
        int padding = mode == AliyunScreenMode.Full ? 60 : 30;
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setPadding(padding, 24, padding, 24);
        }
    }

    private void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onHide();
            }
        }
    }
}
