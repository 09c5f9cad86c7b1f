/*
 * Debug switches; DEBUG_COPY and DEV_MODE both mirror the single DEBUG value.
 */
package cn.velveren.app;

public final class DebugFlags {

    public static final Boolean DEBUG = false;

    public static final Boolean DEBUG_COPY = DEBUG;

    public static final boolean DEV_MODE = DEBUG;
}
