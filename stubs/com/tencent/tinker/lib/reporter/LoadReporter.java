package com.tencent.tinker.lib.reporter;


/** Stand-in for Tinker's LoadReporter (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public interface LoadReporter {
}
