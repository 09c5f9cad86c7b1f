/*
 * Opens push.db through SQLiteOpenHelper at version 1; UserDB, MessageDB and RecentDB each build a
 * separate helper on that same file.
 */
package com.mivilor.main.sam.myclub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息的数据库(push.db)：用户、消息、最近会话各一个入口
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "push.db";

	public DBHelper(Context context) {
		// Null selects the default cursor factory; raising 1 makes the next open run onUpgrade.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Runs once, on the first open of a new push.db file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static class UserDB {
		private final DBHelper helper;

		public UserDB(Context context) {
			helper = new DBHelper(context);
		}
	}

	public static class MessageDB {
		private final DBHelper helper;

		public MessageDB(Context context) {
			helper = new DBHelper(context);
		}
	}

	public static class RecentDB {
		private final DBHelper helper;

		public RecentDB(Context context) {
			helper = new DBHelper(context);
		}
	}
}
