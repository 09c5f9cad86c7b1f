/*
 * Reads message notification settings from a private SharedPreferences file named by the caller.
 */
package com.mivilor.main.sam.myclub.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送消息的设置
 */
public class SharePreferenceUtil {
	private static final String MSG_NOTIFY = "msg_notify";
	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public boolean getMsgNotify() {
		// Returns true when the key has never been written.
		return sp.getBoolean(MSG_NOTIFY, true);
	}
}
