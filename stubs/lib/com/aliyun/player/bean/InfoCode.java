// Stand-in for the Aliyun player SDK's info codes (native renderer, not served): the codes the player views and listeners compare.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart,
    BufferedPosition,
    CurrentPosition,
    CacheSuccess,
    CacheError
}
