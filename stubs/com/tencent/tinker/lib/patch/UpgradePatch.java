package com.tencent.tinker.lib.patch;


/** Stand-in for Tinker's UpgradePatch (the hot-patch library that Bugly's upgrade SDK names; not served here). No patch is ever loaded or applied. */
public class UpgradePatch extends AbstractPatch {
}
