package com.tencent.qapmsdk.common.logger;

import android.util.Log;

/** Stand-in for QAPM's log (the monitor is not served): writes to the platform log. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
