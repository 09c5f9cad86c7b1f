/*
 * Pulls push messages from a server on a self-rescheduling plan, but only inside a configured hour
 * window, and reports when a resulting notification is opened. ScheduleTask runs a PLAN_PUSH plan
 * through fetchPushInfo, which checks isAtPushTime and then calls getPushInfoFromServer. That
 * request's callback passes the messages to showPushMsg and re-arms the same plan object, so only
 * the server callback sets the next pull time. showPushMsg turns each message into an activity
 * plan marked with PUSH_SCHME. When such a notification is tapped, ScheduleTask.onNotificationOpen
 * routes it back to onPushNotificationOpen, which posts a statistics request and a tracking event.
 */
package com.mivilor.main.core.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.core.schedule.Plan;
import com.mivilor.main.core.schedule.ScheduleTask;
import com.mivilor.main.core.tracker.Tracker;
import com.mivilor.main.core.vo.push.PushInformationVO;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 1.新增一条推送任务 Plan
 * 2.到了推送时间，拉取推送消息
 * 3.配置下次拉取任务
 */
public class PushHelper {


	/**
	 * ScheduleTask.onNotificationOpen compares Plan.extra with this value, and only a match is
	 * sent on to onPushNotificationOpen.
	 */
	public static final String PUSH_SCHME = "push://msg";//指定yintent的extraData，用于在通知打开时回调判断属于来自推送

	/**
	 * 处于推送时间窗时拉取推送消息
	 *
	 * @param plan
	 */
	public static void fetchPushInfo(Plan plan) {
		Lg.d("判断是否处于推送时间窗");
		// The plan is passed through so that the server callback can reschedule this same plan.
		if (isAtPushTime()) {
			Lg.d("获取推送消息");
			getPushInfoFromServer(plan);
		} else {
			Lg.d("非推送时间窗");
		}
	}

	public static void onPushNotificationOpen(Plan plan) {
		try {
			// targetIntent is the string that showPushMsg built with Intent.toUri(0), so parsing
			// it restores the extras, including the "pushinformation" JSON.
			Intent targeterIntent = Intent.getIntent(plan.targetIntent);
			// showPushMsg never sets "isGeTui", so plans built there report type 0; the flag must
			// be true to report type 3.
			boolean isGetui = targeterIntent.getBooleanExtra("isGeTui", false);
			Request request = AppContext.newRequest(RequestFactory.STRING);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("time", AppContext.getSystemTime());
			String pushinformation = targeterIntent.getStringExtra("pushinformation");
			Lg.d("统计推送的打开率", "pushinformation", pushinformation, "plan.targetIntent", plan.targetIntent);
			if (pushinformation != null) {
				// The single JSON object is wrapped in brackets so that messageInfo holds a
				// one-element JSON array.
				param.put("messageInfo", "[" + pushinformation + "]");
			}
			if (isGetui) {
				param.put("type", 3);
			} else {
				param.put("type", 0);
			}
			// No callback is set, so the statistics response is ignored.
			request.applyParam("/mobileservice/messageStatistics", param, null);
			request.execute();

			if (!TextUtils.isEmpty(pushinformation)) {
				// The message JSON is parsed again only to read its taskId for the tracking event.
				PushInformationVO pushInformationVO = DataHelper.gson.fromJson(pushinformation, PushInformationVO.class);
				if (pushinformation != null) {
					String taskId = pushInformationVO.getTaskId();
					Lg.e("pushInformationVO", pushInformationVO);
					Lg.e("taskId", taskId);
					Tracker.track("999102", null, taskId, null, null, null, null, null, null, null, null, null, null, null, "1", null, null);
				}
			}
		} catch (URISyntaxException e) {
			Lg.printException("error PushHelper.onPushNotificationOpen", e);
		} catch (Exception e) {
			// Other failures, such as a JSON parse error, are printed and swallowed, so
			// executePlan still goes on to start the activity.
			e.printStackTrace();
		}
	}


	/**
	 * The push flag must be on and the current hour must fall in the window. With from 8 and to
	 * 22, the window is [8, 22), so hour 21 is inside and 22 is outside. With from 22 and to 8,
	 * the window wraps midnight, so 23 and 3 are inside and 12 is outside. When from equals to,
	 * the else test is true for every hour, so the whole day is open.
	 */
	private static boolean isAtPushTime() {
		boolean isEnable = Settings.getPushEnable();
		int from = Settings.getPushTimeFrom();
		int to = Settings.getPushTimeTo();
		Calendar c = Calendar.getInstance();
		// The hour comes from AppContext.getSystemTime() in the Calendar's default time zone, not
		// from System.currentTimeMillis().
		c.setTimeInMillis(AppContext.getSystemTime());
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		boolean isAtPushTimeWindow = false;
		if (from < to) {
			if (currentHour >= from && currentHour < to) {
				isAtPushTimeWindow = true;
			}
		} else {
			if (currentHour >= from || currentHour < to) {
				isAtPushTimeWindow = true;
			}
		}
		Lg.d("判断是否在推送时间段内", "isEnable", isEnable, "isAtPushTimeWindow", isAtPushTimeWindow, "from", from, "to", to, "currentHour", currentHour);
		return isEnable && isAtPushTimeWindow;
	}

	/**
	 * The TypeToken makes the response parse into ResultVO<List<PushInformationVO>>, and the
	 * callback receives that object in msg.obj.
	 */
	private static void getPushInfoFromServer(final Plan plan) {
		Lg.d("拉取推送消息");
		String urlStr = "https://interface.m.store.example/mobilepush/mobileservice/getPushInformationForApp.do?siteType=3";
		Request reqtask= AppContext.newRequest();
		reqtask.applyParam(urlStr, null, new TypeToken<ResultVO<List<PushInformationVO>>>() {
		}.getType());
		reqtask.setCallBack(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Lg.d("拉取推送消息回调");
				// The default is 10 minutes (600000 ms). It is kept when the result is null,
				// rtn_code is not "0", the data is empty, or there is no next-pull value.
				long nextPullTime = 10 * 60 * 1000;
				ResultVO<List<PushInformationVO>> pushs = (ResultVO<List<PushInformationVO>>) msg.obj;
				if (pushs != null
						&& "0".equals(pushs.getRtn_code())
						&& pushs.getData() != null &&
						pushs.getData().size() > 0) {
					List<PushInformationVO> data = pushs.getData();
					showPushMsg(data);
					// Only the last message's nextTimePull sets the interval.
					int index = pushs.getData().size() - 1;
					if (data.get(index).getNextTimePull() != null) {
						// Seconds are converted to milliseconds in long arithmetic, so 300 becomes
						// 300000. A value of zero or less falls back to the 10-minute default.
						nextPullTime = data.get(index).getNextTimePull() * 1000L;//毫秒ms
						if (nextPullTime <= 0) {
							nextPullTime = 10 * 60 * 1000;
						}
						data.get(index).getSendDate();
					}
				}
				Lg.d("下次推送时间间隔为(ms)", nextPullTime);
				// The next run is measured from the device clock. Because createPlan keys by
				// targetIntent, this overwrites the stored alarm and record for the same plan.
				plan.trigerAtTime = System.currentTimeMillis() + nextPullTime;
				ScheduleTask.createPlan(plan);
				return false;
			}
		});
		reqtask.execute();
	}


	/**
	 * Messages with empty content are skipped.
	 */
	private static void showPushMsg(List<PushInformationVO> pushs) {

		for (PushInformationVO pushInformationVO : pushs) {
			if (!TextUtils.isEmpty(pushInformationVO.getMsgContent())) {
				String msgUrl=pushInformationVO.getMsgUrl();
				if (TextUtils.isEmpty(msgUrl)) {
					// An empty message URL falls back to a fixed default URL.
					msgUrl="sam://home";
				}
				Lg.d("显示推送通知",msgUrl,pushInformationVO.getMsgContent());
				Intent targetIntent = AppContext.getUrlIntent(msgUrl,null,null);
				// The whole message travels in the intent as JSON so that onPushNotificationOpen
				// can read it back after the tap.
				targetIntent.putExtra("pushinformation", DataHelper.gson.toJson(pushInformationVO));
				Plan plan;
				// When pageId is "100" and a promotion name is present, the name goes into the
				// six-argument constructor's contentPic slot. handleNotificationPlan then loads it
				// as the expanded-notification image.
				if ("100".equals(pushInformationVO.getPageId()) && !TextUtils.isEmpty(pushInformationVO.getPromotionName())) {
					// A trigger time of 0 is already past. Since canRunWhenOverDue defaults to
					// true, createPlan arms an alarm that fires at once and does not persist it.
					// The plan ID comes from this URI string, so two identical messages would map
					// to one ID.
					plan = new Plan(0, Plan.PLAN_ACTIVITY, targetIntent.toUri(0), "示例应用", pushInformationVO.getMsgContent(),pushInformationVO.getPromotionName());
				} else {
					plan = new Plan(0, Plan.PLAN_ACTIVITY, targetIntent.toUri(0), "示例应用", pushInformationVO.getMsgContent());
				}
				plan.extra = PUSH_SCHME;
				ScheduleTask.createPlan(plan);
			}
		}
	}
}
