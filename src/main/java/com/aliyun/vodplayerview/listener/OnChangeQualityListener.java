/*
 * Reports how a definition switch ended: the quality reached, or an error code and message.
 */
package com.aliyun.vodplayerview.listener;

public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
