/*
 * Maps a VOD definition code to the label a quality list shows.
 */
package com.aliyun.vodplayerview.view.quality;

import android.content.Context;

/**
 * The name a definition code shows under. An MTS source names its definitions itself.
 */
public class QualityItem {
    private final String name;

    private QualityItem(String name) {
        this.name = name;
    }

    public static QualityItem getItem(Context context, String quality, boolean isMts) {
        // A null code yields an empty label rather than null, so callers can pass the name
        // straight to setText.
        if (quality == null) {
            return new QualityItem("");
        }
        if (isMts) {
            // MTS names are shown unchanged, even when they match one of the codes below.
            return new QualityItem(quality);
        }
        // The match is exact and case-sensitive: "hd" or any unlisted code shows as given.
        switch (quality) {
            case "FD":
                return new QualityItem("流畅");
            case "LD":
                return new QualityItem("标清");
            case "SD":
                return new QualityItem("高清");
            case "HD":
                return new QualityItem("超清");
            case "OD":
                return new QualityItem("原画");
            default:
                return new QualityItem(quality);
        }
    }

    public String getName() {
        return name;
    }
}
