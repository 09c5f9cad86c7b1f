package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics, which is not served here: a reported exception goes to the log. */
public class Crashlytics extends Kit {
    public static void logException(Throwable e) {
        Log.w("Crashlytics", "reported", e);
    }
}
