package cn.velveren.app.framework.cache;

import android.content.Context;

import java.io.File;

/**
 * Prepares the folder of the image responses kept for offline use.
 */
public class MyFileResponseCache {

	public static void install(Context context) {
		new File(context.getCacheDir(), "responses").mkdirs();
	}
}
