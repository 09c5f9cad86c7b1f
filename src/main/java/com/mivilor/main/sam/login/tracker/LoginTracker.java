/*
 * Sends page views and events of the login, register and registerconfirm pages through the
 * trackPage and track calls of Tracker.
 */
package com.mivilor.main.sam.login.tracker;

import com.mivilor.main.core.tracker.Tracker;

/** The login and register pages' tracking. */
public final class LoginTracker extends Tracker {
    public static void trackloginPage() {
        trackPage("login");
    }

    /**
     * Events are keyed by page then action, so "login","confirm" and "registerconfirm","confirm"
     * stay apart.
     */
    public static void pointlogin_confirm() {
        track("login", "confirm");
    }

    public static void pointlogin_register() {
        track("login", "register");
    }

    public static void trackregisterPage() {
        trackPage("register");
    }

    public static void trackregisterconfirmPage() {
        trackPage("registerconfirm");
    }

    public static void pointregisterconfirm_confirm() {
        track("registerconfirm", "confirm");
    }
}
