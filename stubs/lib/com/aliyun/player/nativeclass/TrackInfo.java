// Stand-in for the Aliyun player SDK's TrackInfo (native renderer, not served): a VOD definition track with its index.
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public enum Type {
        TYPE_VOD
    }

    private final int index;
    private final Type type;
    private final String vodDefinition;

    public TrackInfo(int index, Type type, String vodDefinition) {
        this.index = index;
        this.type = type;
        this.vodDefinition = vodDefinition;
    }

    public Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }
}
