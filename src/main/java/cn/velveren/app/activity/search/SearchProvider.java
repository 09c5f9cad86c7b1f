/*
 * Serves search words from one SQLite table, with the last path segment of each URI choosing the
 * operation. Queries return history or hot-word rows, inserts store a keyword with its type and
 * the current time, and deletes clear one type, everything, one keyword, or all but the newest
 * history. Update changes nothing and reports zero rows.
 */
package cn.velveren.app.activity.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The search words of content://cn.velveren.app.SearchProvider/, kept in SearchDatabase: the typed keywords
 * ("history", newest first) and the hot words ("hotword", in the order stored). Rows are (_id, keyword, type, time).
 */
public class SearchProvider extends ContentProvider {
	/**
	 * How many history keywords delete_except_top_n keeps: the newest ten by time, with ties
	 * broken by the higher _id.
	 */
	private static final int HISTORY_KEPT = 10;
	private SearchDatabase mDatabase;

	@Override
	public boolean onCreate() {
		// This only builds the helper; the database file is opened on the first
		// getReadableDatabase or getWritableDatabase call.
		mDatabase = new SearchDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = { "_id", "keyword", "type", "time" };
		String path = uri.getLastPathSegment();
		// Ordering by time and then _id keeps the newest first even when two keywords share a
		// millisecond.
		if ("search_history_query".equals(path)) {
			return mDatabase.getReadableDatabase().query(SearchDatabase.TABLE, columns, "type = ?",
					new String[] { "history" }, null, null, "time DESC, _id DESC");
		}
		if ("search_hotword_query".equals(path)) {
			return mDatabase.getReadableDatabase().query(SearchDatabase.TABLE, columns, "type = ?",
					new String[] { "hotword" }, null, null, "_id");
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues();
		// The keyword comes from the SearchManager suggestion column and the type from
		// column_type; the stored time is what orders the history.
		row.put("keyword", values.getAsString(SearchManager.SUGGEST_COLUMN_TEXT_1));
		row.put("type", values.getAsString("column_type"));
		row.put("time", System.currentTimeMillis());
		long id = mDatabase.getWritableDatabase().insert(SearchDatabase.TABLE, null, row);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String path = uri.getLastPathSegment();
		if ("clear_history".equals(path)) {
			return mDatabase.getWritableDatabase().delete(SearchDatabase.TABLE, "type = ?", new String[] { "history" });
		}
		if ("clear_hotword".equals(path)) {
			return mDatabase.getWritableDatabase().delete(SearchDatabase.TABLE, "type = ?", new String[] { "hotword" });
		}
		if ("clear_all_word".equals(path)) {
			return mDatabase.getWritableDatabase().delete(SearchDatabase.TABLE, null, null);
		}
		if ("delete".equals(path)) {
			// selectionArgs must hold the keyword and then its type, in that order.
			return mDatabase.deleteProductWord(selectionArgs[0], selectionArgs[1]);
		}
		if ("delete_except_top_n".equals(path)) {
			// With fourteen history rows, the subquery lists the ten newest ids and the other four
			// are deleted; hot words are untouched.
			return mDatabase.getWritableDatabase().delete(SearchDatabase.TABLE, "type = ? AND _id NOT IN (SELECT _id FROM "
					+ SearchDatabase.TABLE + " WHERE type = ? ORDER BY time DESC, _id DESC LIMIT " + HISTORY_KEPT + ")",
					new String[] { "history", "history" });
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
