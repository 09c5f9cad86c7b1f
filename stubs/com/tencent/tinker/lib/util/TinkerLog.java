package com.tencent.tinker.lib.util;

import android.util.Log;

/** Stand-in for Tinker's log (not served here), which Bugly's upgrade SDK writes to: it goes to the Android log. */
public final class TinkerLog {
    private TinkerLog() {
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
