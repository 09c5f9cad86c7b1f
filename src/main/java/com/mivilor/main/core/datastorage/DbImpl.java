/*
 * Keeps key/value pairs as rows of a content provider table reached through a ContentResolver,
 * using the columns mainkey, mainvalue and subkey1. add checks the key, converts the value to a
 * column type, deletes the key's old rows and then inserts, so repeated adds for a key replace its
 * row. query always reads mainvalue back as a String and falls back to the default when it is
 * missing or empty. removeSession deletes rows whose subkey1 is "session", which is what
 * Storage.put writes when isClearAfterAppUpgrade is true.
 */
package com.mivilor.main.core.datastorage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;

import java.io.Serializable;

/**
 * This is class for database data storage
 * @see com.mivilor.main.core.datastorage.DataSource
 * 
 */
public class DbImpl implements DataSource {

	private ContentResolver cr;

	/**
	 * initialize a ContentResolver
	 */
	public DbImpl() {
		// AppContext.APP must already be set when this is constructed.
		this.cr = AppContext.APP.getContentResolver();
	}

	public void add(String mainkey, String subkey, Object mainvalue) {
		// Keys must be non-empty and contain a dot, as in "user.token"; an invalid key is only
		// logged and nothing is written.
		if (TextUtils.isEmpty(mainkey) || !mainkey.contains("."))
			Lg
					.e("key不合法：key不能为空切必须包括 . 号，格式以 module名字.key的 名字");
		else if (mainvalue == null) {
			// A null value removes the key.
			delete(mainkey);
		} else {
			ContentValues values = new ContentValues();
			if (mainvalue instanceof String) {
				values.put("mainkey", mainkey);
				values.put("mainvalue", (String) mainvalue);
			} else if (mainvalue instanceof Boolean) {
				values.put("mainkey", mainkey);
				// Booleans become 1 or 0; query returns them as "1" or "0", which
				// Storage.getBoolean maps back.
				if ((Boolean) mainvalue)
					values.put("mainvalue", 1);
				else
					values.put("mainvalue", 0);
			} else if (mainvalue instanceof Float) {
				values.put("mainkey", mainkey);
				values.put("mainvalue", (Float) mainvalue);
			} else if (mainvalue instanceof Integer) {
				values.put("mainkey", mainkey);
				values.put("mainvalue", (Integer) mainvalue);
			} else if (mainvalue instanceof Long) {
				values.put("mainkey", mainkey);
				values.put("mainvalue", (Long) mainvalue);
			} else if (mainvalue instanceof Serializable) {
				Serializable object = (Serializable) mainvalue;
				String svalue = DataHelper.serialObjectToStr(object);
				// A failed serialization yields "", which leaves values empty, so nothing is
				// stored and the old row stays.
				if (!TextUtils.isEmpty(svalue)) {
					values.put("mainkey", mainkey);
					values.put("mainvalue", svalue);
				}
			}
			// values is also empty for a type that is not Serializable, which leaves any existing
			// row untouched.
			if (values.size() > 0) {
				// subkey1 is added only after the size check, so that it alone can never cause an
				// insert.
				values.put("subkey1", subkey);
				delete(mainkey);
				cr.insert(Thestoredb.ConfigData.CONTENT_URI, values);
			}
		}
	}

	public void delete(String mainkey) {
		int removeLines = cr.delete(Thestoredb.ConfigData.CONTENT_URI, "mainkey"
				+ " = ? ", new String[] { mainkey });
		Lg.v("remove", mainkey, "removeLines", removeLines);
	}

	public void deleteAll() {
		// A null selection matches every row.
		cr.delete(Thestoredb.ConfigData.CONTENT_URI, null, null);
	}

	public String query(String mainkey, String defaultvalue) {
		String value = null;
		Cursor c = null;
		try {
			c = cr.query(Thestoredb.ConfigData.CONTENT_URI, new String[] {
					"mainkey", "mainvalue" },
					"mainkey" + " = ?", new String[] { mainkey }, null);
			if (null != c && c.moveToFirst()) {
				int mvIndex = c.getColumnIndex("mainvalue");
				// Only the first matching row is read; getString turns a stored number into text,
				// so 5 comes back as "5".
				value = c.getString(mvIndex);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Lg.printException("Exception", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// An empty stored string counts as missing and yields the default.
		if (TextUtils.isEmpty(value)) {
			value = defaultvalue;
		}
		return value;
	}

	public void removeSession() {
		cr.delete(Thestoredb.ConfigData.CONTENT_URI,
				"subkey1" + "= ? ",
				new String[] { DataSource.SUBKEY_SESSION });
	}
}
