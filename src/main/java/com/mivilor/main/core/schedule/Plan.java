/*
 * A Serializable description of one scheduled action: when it fires, which kind of component it
 * starts, the target intent as a URI string, and optional notification text and picture.
 * ScheduleTask places it in the alarm intent as Gson JSON and rebuilds it from there, so every
 * field has to survive a Gson round trip. targetIntent also serves as the plan's identity, through
 * ScheduleTask.getPlanID.
 */
package com.mivilor.main.core.schedule;

import java.io.Serializable;

/**
 * Class for scheduling task
 */
public class Plan implements Serializable {

	private static final long serialVersionUID = -4811463605857472937L;
	
	/**
	 * executePlan switches on these values to start an activity, broadcast, service, or push
	 * fetch.
	 */
	public static final int PLAN_ACTIVITY = 1;
	public static final int PLAN_BROADCAST = 2;
	public static final int PLAN_SERVICE = 3;
	public static final int PLAN_PUSH = 4;
	public static final int PLAN_DIALOG = 5;

	/**
	 * A non-empty title or text makes executePlan treat the plan as one that came from a
	 * notification tap.
	 */
	public final String contentTitle, contentText;
	/**
	 * When true, firing first shows a notification. handleNotificationPlan clears the flag, so a
	 * tap on that notification runs the action directly.
	 */
	public boolean isSendNotificationBeforeAction = false;
	/**
	 * Zero means the application icon is used.
	 */
	public int notificationIconResId = 0;
	/**
	 * When false, createPlan drops the plan if its trigger time has already passed.
	 */
	public boolean canRunWhenOverDue = true;

	/**
	 * Image URL loaded for the expanded notification on API 16 and later.
	 */
	public final String contentPic;

	/**
	 * Epoch milliseconds passed to an RTC_WAKEUP alarm.
	 */
	public long trigerAtTime;

	public final int planType;

	/**
	 * Intent URI string. getPlanID hashes it, so plans with the same string replace each other.
	 */
	public String targetIntent;

	/**
	 * Handed to the started component as the "extra" extra. The value PUSH_SCHME marks push
	 * notifications.
	 */
	public String extra;

	/**
	 * >0时循环执行
	 */
	public long auTorepeatTime;


	/**
	 * Without notification text, isSendNotificationBeforeAction stays false and the action runs as
	 * soon as the alarm fires.
	 */
	public Plan(long trigerAtTime, int planType, String targetIntent) {
		this.trigerAtTime = trigerAtTime;
		this.planType = planType;
		this.targetIntent = targetIntent;
		this.contentTitle = null;
		this.contentText = null;
		this.contentPic = null;
	}

	/**
	 * 发布通知
	 */
	public Plan(long trigerAtTime, int planType, String targetIntent, String contentTitle,
				String contentText) {
		// Passing title and text turns on the notify-first behaviour.
		this.trigerAtTime = trigerAtTime;
		this.planType = planType;
		this.targetIntent = targetIntent;
		this.contentTitle = contentTitle;
		this.contentText = contentText;
		this.contentPic = null;
		this.isSendNotificationBeforeAction = true;
	}

	public Plan(long trigerAtTime, int planType,
				String targetIntent, String contentTitle,
				String contentText, String contentPic) {

		// Same as the notification constructor, with contentPic added for the expanded image.
		this.trigerAtTime = trigerAtTime;
		this.planType = planType;
		this.targetIntent = targetIntent;
		this.contentTitle = contentTitle;
		this.contentText = contentText;
		this.contentPic = contentPic;
		this.isSendNotificationBeforeAction = true;
	}

}
