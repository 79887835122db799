/*
 * Lets a view take one of the contrast player view's theme constants.
 */
package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.ContrastPlayerView;

/**
 * 设置主题的接口
 */
public interface CTheme {
    void setTheme(ContrastPlayerView.Theme theme);
}
