/*
 * Turns raw sensor angles into orientation-change callbacks. startWatch creates an
 * OrientationEventListener the first time and enables it, and each reading goes through onTilt.
 * onTilt maps the angle to one of three orientations and reports only a change from the last
 * reported one, along with the system auto-rotate setting. stopWatch only disables sensing and
 * keeps the listener and the last orientation. destroy also drops both listeners, so a later
 * startWatch builds a new sensor listener but reports nothing until setOnOrientationListener is
 * called again.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Reads the device's tilt and reports when it turns to portrait, landscape or reverse landscape.
 * isForce tells whether the system's auto-rotate is on, that is whether the turn should rotate the
 * screen.
 */
public class OrientationWatchDog {

    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean isForce);

        void changedToLandReverseScape(boolean isForce);

        void changedToPortrait(boolean isForce);
    }

    private enum Orientation {
        Portrait, Land, ReverseLand
    }

    private final Context context;
    private OrientationEventListener eventListener;
    private OnOrientationListener listener;
    /**
     * Starts at Portrait, so a first reading that is already portrait is not reported.
     */
    private Orientation last = Orientation.Portrait;

    public OrientationWatchDog(Context context) {
        // The application context is kept so the sensor listener does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // Built once and reused, so repeated start and stop calls toggle the same sensor listener.
        if (eventListener == null) {
            eventListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onTilt(degrees);
                }
            };
        }
        eventListener.enable();
    }

    public void stopWatch() {
        if (eventListener != null) {
            eventListener.disable();
        }
    }

    public void destroy() {
        stopWatch();
        eventListener = null;
        listener = null;
    }

    /**
     * Within 30 degrees of upright is portrait, 240..300 landscape, 60..120 reverse landscape; other
     * angles keep the last orientation.
     */
    private void onTilt(int degrees) {
        // The sensor reports this value when the device lies flat, and no orientation can be taken
        // from it.
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Angles in the gaps between ranges, such as 45 or 200, leave now equal to last, so they
        // never produce a callback.
        Orientation now = last;
        if (degrees <= 30 || degrees >= 330) {
            now = Orientation.Portrait;
        } else if (degrees >= 240 && degrees <= 300) {
            now = Orientation.Land;
        } else if (degrees >= 60 && degrees <= 120) {
            now = Orientation.ReverseLand;
        }
        // When no listener is set, last is not updated either, so a listener attached later still
        // sees the first change relative to the older orientation.
        if (now == last || listener == null) {
            return;
        }
        last = now;
        // Reads the system auto-rotate flag; if the setting is absent it counts as 0, so isForce
        // is false.
        boolean isForce = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (now == Orientation.Portrait) {
            listener.changedToPortrait(isForce);
        } else if (now == Orientation.Land) {
            listener.changedToLandForwardScape(isForce);
        } else {
            listener.changedToLandReverseScape(isForce);
        }
    }
}
