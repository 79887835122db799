// Stand-in for the Aliyun player SDK's PlayerConfig (native renderer, not served): only handed back and forth by the player views.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
}
