/*
 * Tells whether the app's process is in the foreground, and keeps one boolean per version string
 * in private shared preferences.
 */
package cn.velveren.app.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.velveren.app.activity.base.BaseApp;

import java.util.List;

/**
 * Whether the app's screens are in the foreground, and a per-version flag kept in the settings.
 */
public class RunningTaskUtil {
	private static final String PREFS = "running_task";

	public static boolean isRunning() {
		ActivityManager manager = (ActivityManager) BaseApp.instance().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Matches only the process named after the package, so the app's other processes are
			// not counted.
			if (info.processName.equals(BaseApp.instance().getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static boolean getSharedCacheCart(String version) {
		// String.valueOf turns a null version into the key "null". A key never set reads false.
		return BaseApp.instance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(String.valueOf(version), false);
	}

	public static void setSharedCache(boolean value, String version) {
		// commit writes synchronously, so the value is on disk when this returns.
		BaseApp.instance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(version), value).commit();
	}
}
