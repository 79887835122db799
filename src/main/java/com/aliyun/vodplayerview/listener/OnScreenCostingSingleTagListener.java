package com.aliyun.vodplayerview.listener;

/**
 * Listener type a player view holds for screen casting.
 */
public interface OnScreenCostingSingleTagListener {
}
