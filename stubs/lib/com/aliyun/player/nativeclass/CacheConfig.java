// Stand-in for the Aliyun player SDK's cache settings (native renderer, not served): the fields the callers fill; the stand-in caches nothing.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public String mDir;
    public long mMaxDurationS;
    public int mMaxSizeMB;
}
