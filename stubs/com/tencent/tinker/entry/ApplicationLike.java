package com.tencent.tinker.entry;

/**
 * Stand-in for Tinker's ApplicationLike (Tencent's hot-patch library, which Bugly's upgrade SDK loads and which is not
 * served here): the application a patch would be loaded for. No patch is ever loaded.
 */
public abstract class ApplicationLike {
}
