/*
 * Instance wrapper that holds no state and forwards every call to the matching static method of
 * ScheduleTask.
 */
package com.mivilor.main.core.schedule;

public class Schedule {
	
	public void createPlan(Plan plan){
		ScheduleTask.createPlan(plan);
	}
	
	public void cancelPlan(Plan plan){
		ScheduleTask.cancelPlan(plan);
	}
	
	public int remove(Plan plan){
		return ScheduleTask.remove(plan);
	}

	public boolean isPlaned(Plan plan){
		return ScheduleTask.isPlaned(plan);
	}
	
	public int  getPlanID(String targetIntent){
		return ScheduleTask.getPlanID(targetIntent);
	}

}
