/*
 * Converts dp and sp to pixels with the screen's density metrics, and reports the screen width in
 * pixels.
 */
package cn.velveren.app.util;

import android.content.Context;

/**
 * Converts dp and sp to pixels for the screen's density.
 */
public class DisplayUtil {

	public static int getPxByDp(Context context, float dp) {
		// Rounds to the nearest pixel; e.g. 10 dp at density 1.5 gives 15.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int spToPx(Context context, float sp) {
		return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
