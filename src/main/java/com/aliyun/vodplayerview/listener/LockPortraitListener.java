package com.aliyun.vodplayerview.listener;

/**
 * Set on a player view that keeps its portrait layout in full screen; the view then resizes
 * itself instead of asking the activity to rotate.
 */
public interface LockPortraitListener {
}
