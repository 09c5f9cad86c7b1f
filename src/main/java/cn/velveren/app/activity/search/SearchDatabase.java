package cn.velveren.app.activity.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search words kept on the device: the keywords typed ("history") and the hot words ("hot").
 */
public class SearchDatabase extends SQLiteOpenHelper {
	public static final String TABLE = "search_word";

	public SearchDatabase(Context context) {
		super(context, "search.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Deletes the keyword of the type. */
	public int deleteProductWord(String keyword, String type) {
		return getWritableDatabase().delete(TABLE, "keyword = ? AND type = ?", new String[] { keyword, type });
	}
}
