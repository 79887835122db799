package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.ClipVodPlayerView;

/**
 * 设置主题的接口
 */
public interface ClipTheme {

    /**
     * 设置主题
     * @param mTheme 主题{@see Theme }
     */
    void setTheme(ClipVodPlayerView.Theme mTheme);
}
