package com.mivilor.main.core.tracker;

/**
 * The analytics events of generation M (an event name, then its labels or parameters in the service's order);
 * like {@link Tracker}'s, each goes to the log.
 */
public class Analytics extends Tracker {
    public static void trackEvent(String... values) {
        track(values);
    }

    public static void trackEventWithLabels(String... values) {
        track(values);
    }

    public static void trackEventWithParams(String... values) {
        track(values);
    }

    public static void trackEventWithExtendedParams(String... values) {
        track(values);
    }

    public static void trackParams(String... values) {
        track(values);
    }
}
