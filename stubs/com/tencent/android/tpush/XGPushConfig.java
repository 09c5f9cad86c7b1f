package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the TPNS push SDK's settings, which is not served here: push is not rebuilt; the settings are kept, no token is issued. */
public final class XGPushConfig {
    static String accessKey;
    static long accessId;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static String getToken(Context context) {
        return null;
    }
}
