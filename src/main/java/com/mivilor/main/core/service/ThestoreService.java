/*
 * Runs the plan scheduler as a foreground service. On creation it reschedules every plan through
 * PlanManager and posts an ongoing notification whose tap restarts this same service. Each later
 * start request is handed to PlanManager as a plan command. Binding is not supported.
 */
package com.mivilor.main.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.schedule.PlanManager;

public class ThestoreService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Lg.d("ThestoreService", "onCreate");
		// Rescheduling happens once per service creation, so plans are rebuilt after the process
		// or the service has been recreated.
		PlanManager.rescheduleAll();
		PendingIntent pendingIntent = PendingIntent.getService(this, 0,
				new Intent(this, ThestoreService.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(getApplication().getApplicationInfo().icon)
				.setTicker("示例商城服务正在运行")
				.setWhen(AppContext.currentTimeMillis())
				.setContentTitle("示例商城服务")
				.setContentText("示例商城服务正在运行")
				.setContentIntent(pendingIntent)
				.build();
		startForeground(0, notification);
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Lg.d("ThestoreService", "onStartCommand", intent);

		// A null intent is skipped, since the system can restart the service without one and there
		// is then no command to handle.
		if (intent != null) {
			PlanManager.handlePlanCommand(intent);
		}

		// Returning the base class result keeps the framework's default restart behaviour.
		return super.onStartCommand(intent, flags, startId);
	}
}
