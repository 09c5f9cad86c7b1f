package com.mivilor.main.component;

import com.mivilor.main.core.tracker.Tracker;

/** Tracking of the shared components: the share panel (page 340000, as ShareDialogFragment tracks it). */
public final class ComponentTracker extends Tracker {
    private static final String PAGE_SHARE = "340000";

    /** The share panel is shown. */
    public static void trackShareSelect() {
        trackPage(PAGE_SHARE);
    }

    /** A share target is chosen: 1 WeChat friend, 2 WeChat moments. */
    public static void pointShareSelect(int target) {
        track(PAGE_SHARE, "share_" + target);
    }
}
