/*
 * Instance wrapper that hands each plan straight to the static PlanManager.schedulePlan.
 */
package com.mivilor.main.core.schedule;

public class PlanDispatcher {
    
    public void schedulePlan(Plan plan) {
        PlanManager.schedulePlan(plan);
    }
}
