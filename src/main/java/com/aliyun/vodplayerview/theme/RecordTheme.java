/*
 * Declares one callback that applies a RecordPlayerView theme to whatever implements it.
 */
package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.RecordPlayerView;

/**
 * 设置主题的接口
 */
public interface RecordTheme {
    void setTheme(RecordPlayerView.Theme mTheme);
}
