package com.tencent.tinker.lib.listener;

import android.content.Context;

/** Stand-in for Tinker's DefaultPatchListener (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public class DefaultPatchListener implements PatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
