/*
 * Opens or creates the app-private SQLite file message.db on construction and holds its handle.
 */
package com.mivilor.main.sam.myclub.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MessageDatabase {
	private SQLiteDatabase database;

	public MessageDatabase(Context context) {
		database = context.openOrCreateDatabase("message.db",Context.MODE_PRIVATE, null);
	}

}
