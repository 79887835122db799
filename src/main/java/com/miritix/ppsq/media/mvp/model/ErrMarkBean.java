package com.miritix.ppsq.media.mvp.model;

/**
 * A common error of an action, with its solution (HTML) and video, and whether the member marked it.
 */
public class ErrMarkBean {
    private String id;
    private String name;
    private String depiction;
    private String solution;
    private String videoUrl;
    private boolean flg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDepiction() {
        return depiction;
    }

    public String getSolution() {
        return solution;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFlg() {
        return flg;
    }
}
