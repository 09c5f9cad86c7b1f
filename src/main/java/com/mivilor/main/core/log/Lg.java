/*
 * Sends log lines to Android's Log under the single tag "mivilor". The level methods join their
 * arguments first, and printException passes the throwable along so its stack trace is logged.
 */
package com.mivilor.main.core.log;

import android.util.Log;

/**
 * Log output of generation M: each call joins its arguments with spaces under one tag.
 */
public final class Lg {
    private static final String TAG = "mivilor";

    private Lg() {
    }

    /**
     * Appends each argument's string form with one space between, so d("a", 1, null) logs "a 1
     * null"; a null array gives an empty message.
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (Object o : msg) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static void v(Object... msg) {
        Log.v(TAG, join(msg));
    }

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void i(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void w(Object... msg) {
        Log.w(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    public static void printException(Throwable e) {
        // Logs the throwable with an empty message.
        printException("", e);
    }

    public static void printException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
