package com.mivilor.main.core.tracker;

/** The second tracking service's events: they go the way of {@link Tracker}'s. */
public class TceTracker extends Tracker {
}
