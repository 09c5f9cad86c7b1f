package com.tencent.tinker.lib.reporter;

import android.content.Context;

/** Stand-in for Tinker's DefaultLoadReporter (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public class DefaultLoadReporter implements LoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
