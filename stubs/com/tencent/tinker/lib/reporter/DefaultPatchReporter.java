package com.tencent.tinker.lib.reporter;

import android.content.Context;

/** Stand-in for Tinker's DefaultPatchReporter (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public class DefaultPatchReporter implements PatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
