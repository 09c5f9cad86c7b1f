/*
 * Mirrors the client's union key into a content provider table through the activity's
 * ContentResolver; adding first runs an unfiltered delete, then inserts the current key.
 */
package com.mivilor.main.core.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.db.Thestoredb;

public class UnionkeyUtil {

	private final ContentResolver contentResolver;

	public UnionkeyUtil(Activity activity) {
		contentResolver = activity.getContentResolver();
	}

	public void addUnionkey() {
		clearUnionkey();
		ContentValues values = new ContentValues();
		values.put("unionkey", AppContext.getClientInfo().getUnionKey());
		contentResolver.insert(Thestoredb.Unionkey.CONTENT_URI, values);
	}

	public void clearUnionkey() {
		contentResolver.delete(Thestoredb.Unionkey.CONTENT_URI, null, null);
	}
}
