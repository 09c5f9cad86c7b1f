package com.mivilor.main.core.tracker;

import com.mivilor.main.core.log.Lg;

/**
 * Generation M's event tracking. The tracking service is not rebuilt here: each event is written to
 * the log, as {@link Tracker} does.
 */
public class Analytics {
    public static void trackEvent(String event) {
        Lg.d("track event", event);
    }

    public static void trackEventWithLabels(String event, String label, String value) {
        Lg.d("track event", event, label, value);
    }

    public static void trackEventWithParams(String event, String... params) {
        Lg.d("track event", event, java.util.Arrays.toString(params));
    }

    public static void trackEventWithExtendedParams(String event, String... params) {
        Lg.d("track event", event, java.util.Arrays.toString(params));
    }
}
