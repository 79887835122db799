// Stand-in for the Aliyun player SDK's thumbnail entry (native renderer, not served): the sprite URL the player view reads.
package com.aliyun.player.nativeclass;

public class Thumbnail {
    public String mURL;
}
