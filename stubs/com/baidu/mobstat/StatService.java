package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu Mobile Statistics, which is not served here: statistics are not rebuilt; each call does nothing. */
public final class StatService {
    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAppKey(String key) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void setDebugOn(boolean on) {
    }
}
