package com.miritix.ppsq.media.mvp.model;

/**
 * A common mistake of a group (/app/lri/errorOfMarkup): its solution is HTML, videoUrl a path under
 * the media address, flg whether the member marked it.
 */
public class ErrMarkBean {

    public String id;
    public String name;
    public String depiction;
    public String solution;
    public String videoUrl;
    public boolean flg;

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFlg() {
        return flg;
    }
}
