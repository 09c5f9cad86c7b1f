package com.tencent.mtt.hippy.utils;

import android.util.Log;

/** Stand-in for the Hippy SDK's log (not served): writes to the platform log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
