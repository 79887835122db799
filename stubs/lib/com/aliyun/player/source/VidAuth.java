// Stand-in for the Aliyun player SDK's VOD-with-auth source (native renderer, not served): only the members the player view reads.
package com.aliyun.player.source;

public class VidAuth {

    private boolean forceQuality;
    private String title;

    public boolean isForceQuality() {
        return forceQuality;
    }

    public String getTitle() {
        return title;
    }
}
