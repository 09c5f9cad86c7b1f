package com.tencent.liteav.demo.play;

/** Stand-in for LiteAV's SuperPlayer kit (com.tencent.liteav.demo.play), which is not served here: the players' settings. */
public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow = true;
    public int maxCacheItem;
    public boolean enableHWAcceleration = true;
    public int renderMode;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
