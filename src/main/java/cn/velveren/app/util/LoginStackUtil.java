package cn.velveren.app.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The screens opened on the way to a login, closed together once the login is done.
 */
public class LoginStackUtil {
	private static final LinkedList<Activity> STACK = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		STACK.add(activity);
	}

	public static void removeTop() {
		if (!STACK.isEmpty()) {
			STACK.removeLast();
		}
	}

	public static void finishAll() {
		for (Activity activity : STACK) {
			activity.finish();
		}
		STACK.clear();
	}
}
