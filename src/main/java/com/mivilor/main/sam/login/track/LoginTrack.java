package com.mivilor.main.sam.login.track;

import com.mivilor.main.core.tracker.Tracker;

/** The register pages' next-step tracking. */
public final class LoginTrack extends Tracker {
    public static void rack_register_next() {
        track("register", "next");
    }
}
