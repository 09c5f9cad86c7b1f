/*
 * Keeps one process-wide map from hash to Plan; every method locks the class, and getAll hands out
 * a copy that callers can iterate while others put or remove.
 */
package com.mivilor.main.core.data.cache;

import com.mivilor.main.core.schedule.Plan;

import java.util.HashMap;

/** The plans that wait for their alarm, by their hash. */
public class PlanCache {
    private static final HashMap<Integer, Plan> PLANS = new HashMap<Integer, Plan>();

    public static synchronized HashMap<Integer, Plan> getAll() {
        return new HashMap<Integer, Plan>(PLANS);
    }

    /**
     * A second put with the same hash replaces the earlier plan.
     */
    public static synchronized void put(int hash, Plan plan) {
        PLANS.put(hash, plan);
    }

    public static synchronized boolean contains(int hash) {
        return PLANS.containsKey(hash);
    }

    public static synchronized void remove(int hash) {
        PLANS.remove(hash);
    }
}
