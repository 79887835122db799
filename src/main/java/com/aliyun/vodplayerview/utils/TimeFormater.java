/*
 * Formats a playback time given in milliseconds as a clock string, dropping any partial second.
 */
package com.aliyun.vodplayerview.utils;

import java.util.Locale;

public class TimeFormater {
    /**
     * Milliseconds as mm:ss, or hh:mm:ss from one hour up.
     */
    public static String formatMs(long ms) {
        // Example: 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05";
        // 125,000 ms gives "02:05".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
