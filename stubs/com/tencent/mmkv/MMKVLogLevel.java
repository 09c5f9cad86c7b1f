/*
 * Stand-in for MMKV's log level (MMKV's native store has no library for this host's JVM).
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
