package com.mivilor.main.core.tracker;

import com.mivilor.main.core.log.Lg;

/**
 * Page views and clicks of generation M. The tracking service is not rebuilt here: each event is
 * written to the log.
 */
public class Tracker {
    public static void trackPage(String pageId, String... values) {
        Lg.d("track page", pageId, java.util.Arrays.toString(values));
    }

    public static void track(String... values) {
        Lg.d("track", java.util.Arrays.toString(values));
    }

    public static void putCachedValue(String pageId, String... values) {
        Lg.d("track", pageId, java.util.Arrays.toString(values));
    }

    public static void refrashTrackerBaseUrl() {
        Lg.d("track", "base url refreshed");
    }
}
