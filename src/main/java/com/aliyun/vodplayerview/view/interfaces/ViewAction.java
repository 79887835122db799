package com.aliyun.vodplayerview.view.interfaces;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * What the player view asks of its overlays.
 */
public interface ViewAction {
    /**
     * Normal: hidden until the next show. End: the video ended or failed, so the view stays
     * hidden until reset.
     */
    enum HideType {
        Normal, End
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode screenMode);
}
