package com.tencent.tinker.lib.listener;


/** Stand-in for Tinker's PatchListener (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public interface PatchListener {
}
