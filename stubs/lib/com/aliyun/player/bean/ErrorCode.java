// Stand-in for the Aliyun player SDK's error codes (native renderer, not served): the two failures the plain player stand-in can report.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_NO_SOURCE(1),
    ERROR_NO_TRACK(2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
