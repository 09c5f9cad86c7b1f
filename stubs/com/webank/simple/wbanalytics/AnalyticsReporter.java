package com.webank.simple.wbanalytics;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/** Stand-in for the face-verify SDK's analytics (its internals are not served; analytics is not rebuilt): an event goes to the log. */
public final class AnalyticsReporter {
    private AnalyticsReporter() {
    }

    public static void reportEvent(Context context, String event, String label, Properties properties) {
        Log.d("AnalyticsReporter", event + " " + label + " " + properties);
    }
}
