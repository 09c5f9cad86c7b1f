package cn.velveren.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves between screens: on to a next screen, to a sub screen whose result comes back, or back to
 * the calling (main) screen with a result.
 */
public class IntentUtil {

	public static void redirectToNextActivity(Context context, Class<?> cls) {
		redirectToNextActivity(context, cls, (Bundle) null);
	}

	public static void redirectToNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void redirectToNextActivity(Context context, Class<?> cls, String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		redirectToNextActivity(context, cls, bundle);
	}

	public static void redirectToNextActivity(Context context, Class<?> cls, String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		redirectToNextActivity(context, cls, bundle);
	}

	/** Opens a sub screen whose result comes back to the activity under requestCode. */
	public static void redirectToSubActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void redirectToSubActivity(Context context, Class<?> cls, int requestCode) {
		redirectToSubActivity(context, cls, null, requestCode);
	}

	/** Goes back to the calling screen with the result code (and the bundle as the result's extras). */
	public static void redirectToMainActivity(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.setResult(resultCode, intent);
		activity.finish();
	}

	public static void redirectToMainActivity(Activity activity, Class<?> cls, int resultCode) {
		redirectToMainActivity(activity, cls, null, resultCode);
	}
}
