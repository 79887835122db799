// Stand-in for the Aliyun player SDK's MediaInfo (native renderer, not served): what the plain player stand-in knows of a prepared source.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {

    private final String title;
    private int duration;
    private final List<TrackInfo> trackInfos;
    private final List<Thumbnail> thumbnailList = new ArrayList<>();

    public MediaInfo(String title, int duration, List<TrackInfo> trackInfos) {
        this.title = title;
        this.duration = duration;
        this.trackInfos = trackInfos;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public List<Thumbnail> getThumbnailList() {
        return thumbnailList;
    }
}
