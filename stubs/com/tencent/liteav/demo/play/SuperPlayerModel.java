package com.tencent.liteav.demo.play;

/** Stand-in for LiteAV's SuperPlayer kit (com.tencent.liteav.demo.play), which is not served here: what to play. */
public class SuperPlayerModel {
    public String url;
}
