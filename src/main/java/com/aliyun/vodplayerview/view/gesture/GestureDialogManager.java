/*
 * Shows and updates the brightness and volume readouts during a drag. A show call opens a popup
 * and records the starting value only if none is open. Each update then computes the start value
 * minus the drag distance, clamped to 0..100, and writes it into the popup. A dismiss clears the
 * popup so the next show records a new start. Brightness is also written to the activity window,
 * while volume is only returned for the caller to apply.
 */
package com.aliyun.vodplayerview.view.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The small panels that show the brightness or volume while a vertical drag changes it. Values
 * are percents; a drag of the whole view height moves them by 100, upwards raising them.
 */
public class GestureDialogManager {
    private final Activity activity;
    private PopupWindow brightnessDialog;
    private PopupWindow volumeDialog;
    /**
     * Starting values of the current drag; they stay 0 until the first show call.
     */
    private int initBrightness;
    private float initVolume;

    public GestureDialogManager(Activity activity) {
        this.activity = activity;
    }

    public void showBrightnessDialog(View parent, int brightness) {
        // A second show while the popup is open keeps the first start value, so updates stay
        // relative to where the drag began.
        if (brightnessDialog == null) {
            initBrightness = brightness;
            brightnessDialog = show(parent);
        }
    }

    /**
     * Sets the window brightness to the start value less moveDistance and returns it.
     */
    public int updateBrightnessDialog(int moveDistance) {
        // A positive distance lowers the value: start 60 with distance 20 gives 40, and distance
        // -50 gives 110, which clamps to 100.
        int brightness = Math.max(0, Math.min(100, initBrightness - moveDistance));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window expects a fraction, so 40 percent becomes 0.4f.
        lp.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(lp);
        // Without an open popup, text does nothing, yet the brightness is still applied and
        // returned.
        text(brightnessDialog, "亮度 " + brightness + "%");
        return brightness;
    }

    public void showVolumeDialog(View parent, float volume) {
        if (volumeDialog == null) {
            initVolume = volume;
            volumeDialog = show(parent);
        }
    }

    /**
     * The start volume less moveDistance, as the new volume percent.
     */
    public float updateVolumeDialog(int moveDistance) {
        // Same rule as brightness: start 30 with distance -15 gives 45, and distance 40 gives -10,
        // which clamps to 0.
        float volume = Math.max(0, Math.min(100, initVolume - moveDistance));
        text(volumeDialog, "音量 " + (int) volume + "%");
        return volume;
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            // Cleared so the next show opens a new popup and takes a new start value.
            brightnessDialog = null;
        }
    }

    public void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }

    private PopupWindow show(View parent) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        // Semi-transparent black behind white text.
        text.setBackgroundColor(0x99000000);
        text.setPadding(30, 20, 30, 20);
        PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the parent is not attached to a window, the popup is still returned and stored but
        // never shown, and further shows do not retry until a dismiss.
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return window;
    }

    private static void text(PopupWindow window, String value) {
        if (window != null) {
            ((TextView) window.getContentView()).setText(value);
        }
    }
}
