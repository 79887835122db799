/*
 * Callback interface with one method, reporting that playback has stopped.
 */
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
