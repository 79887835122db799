// Stand-in for the Aliyun player SDK's factory (native renderer, not served): hands out the plain AliPlayer stand-in.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
