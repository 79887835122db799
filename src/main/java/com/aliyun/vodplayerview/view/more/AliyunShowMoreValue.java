package com.aliyun.vodplayerview.view.more;

/**
 * The speed and volume the more menu opens with.
 */
public class AliyunShowMoreValue {
    private float speed;
    private int volume;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
