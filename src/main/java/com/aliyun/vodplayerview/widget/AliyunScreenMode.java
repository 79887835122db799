/*
 * The two screen sizes the player views switch between: small and full.
 */
package com.aliyun.vodplayerview.widget;

/**
 * 屏幕模式：小屏，全屏
 */
public enum AliyunScreenMode {
    Small, Full
}
