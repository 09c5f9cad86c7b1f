package cn.velveren.app.framework.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with the message.
 */
public class MyToast {

	public static void show(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	/** duration: Toast.LENGTH_SHORT, Toast.LENGTH_LONG, or a time in ms (long from 2000 up). */
	public static void show(Context context, String message, int duration) {
		int length = duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(context, message, length).show();
	}
}
