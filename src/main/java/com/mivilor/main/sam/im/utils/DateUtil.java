/*
 * Converts chat times between Date and the two patterns. Each call creates a new formatter, so no
 * formatter state is shared across threads.
 */
package com.mivilor.main.sam.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息的时间：保存为 yyyy-MM-dd HH:mm:ss，显示为 MM-dd HH:mm
 */
public class DateUtil {
	private static final String STORE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String SHOW_PATTERN = "MM-dd HH:mm";

	public static Date stringToDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(STORE_PATTERN, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			// Unparsable text returns null, just as null input does.
			return null;
		}
	}

	public static String dateToString(Date date) {
		return date == null ? null : new SimpleDateFormat(STORE_PATTERN, Locale.CHINA).format(date);
	}

	public static String dateFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA).format(date);
	}

	/**
	 * later是否比earlier晚了超过seconds秒
	 */
	public static boolean isAfter(Date earlier, Date later, int seconds) {
		// A missing date counts as far enough apart.
		if (earlier == null || later == null) {
			return true;
		}
		// Multiplying by 1000L keeps the math in long, so large second counts do not overflow int.
		// For example, 10:00:00 to 10:01:01 with 60 seconds gives 61000 > 60000, which is true.
		return later.getTime() - earlier.getTime() > seconds * 1000L;
	}
}
