/*
 * Lets a view take one of the main player view's theme constants.
 */
package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * 设置主题的接口
 */
public interface ITheme {
    void setTheme(AliyunVodPlayerView.Theme theme);
}
