/*
 * Callback interface with one method, reporting that playback started on its own.
 */
package com.aliyun.vodplayerview.listener;

public interface OnAutoPlayListener {
    void onAutoPlayStarted();
}
