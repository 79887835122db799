package com.aliyun.vodplayerview.widget;

import com.aliyun.vodplayerview.view.more.SpeedValue;

/**
 * The choices of the player's more menu: mode TAG (1 routine, 2 loop, 3 frame step), quality,
 * speed, routine PLAY (0..2), loop end PLAY_LOOP (0..2) and frame step FPS (0..5, 2^FPS frames).
 */
public class AliyunPlayConfigure {
    private int TAG = 1;
    private int QUALITY;
    private SpeedValue SPEED_VALUE = SpeedValue.OneQuartern;
    private int PLAY;
    private int PLAY_LOOP;
    private int FPS;

    public int getTAG() {
        return TAG;
    }

    public void setTAG(int TAG) {
        this.TAG = TAG;
    }

    public void setQUALITY(int QUALITY) {
        this.QUALITY = QUALITY;
    }

    public SpeedValue getSPEED_VALUE() {
        return SPEED_VALUE;
    }

    public void setSPEED_VALUE(SpeedValue SPEED_VALUE) {
        this.SPEED_VALUE = SPEED_VALUE;
    }

    public int getPLAY() {
        return PLAY;
    }

    public void setPLAY(int PLAY) {
        this.PLAY = PLAY;
    }

    public int getPLAY_LOOP() {
        return PLAY_LOOP;
    }

    public void setPLAY_LOOP(int PLAY_LOOP) {
        this.PLAY_LOOP = PLAY_LOOP;
    }

    public int getFPS() {
        return FPS;
    }

    public void setFPS(int FPS) {
        this.FPS = FPS;
    }
}
