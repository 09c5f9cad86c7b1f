/*
 * Keeps values in two private SharedPreferences files: a cookie file for keys added with subkey
 * "cookie", and a temp file for everything else, including session data. add picks the file by
 * subkey and writes with commit. query looks in the temp file first and then in the cookie file,
 * returning the value in the type it was stored as. delete removes a key from both files,
 * deleteAll clears both, and removeSession clears only the temp file.
 */
package com.mivilor.main.core.datastorage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

import java.io.Serializable;

/**
 * This is class for shared prefrence storage
 * @see com.mivilor.main.core.datastorage.DataSource
 * 
 */
public class SpImpl implements DataSource {

	private static final String STORE_NAME = "com.mivilor.sam.version_preferences";

	public static final String TEMP_STORE_NAME = "com.mivilor.sam.version_preferences_temp";

	/**
	 * Holds every key not added with subkey "cookie"; removeSession clears it.
	 */
	private SharedPreferences spSesstion;

	/**
	 * Holds keys added with subkey "cookie"; removeSession leaves it intact.
	 */
	private SharedPreferences spCookie;

	/**
	 * initialize a SharedPreference instance
	 */
	public SpImpl() {
		super();
		this.spSesstion = AppContext.APP.getSharedPreferences(TEMP_STORE_NAME,
				Context.MODE_PRIVATE);
		this.spCookie = AppContext.APP.getSharedPreferences(STORE_NAME,
				Context.MODE_PRIVATE);
	}

	@SuppressLint("CommitPrefEdits")
	public void add(String mainkey, String subkey, Object mainvalue) {
		if (TextUtils.isEmpty(mainkey) || !mainkey.contains(".")) {
			Lg.e("key不合法：key不能为空切必须包括 . 号，格式以 module名字.key的 名字");
			return;
		}
		SharedPreferences sp = null;
		// Any other subkey, null included, goes to the temp file.
		if (DataSource.SUBKEY_COOKIE.equals(subkey))
			sp = spCookie;
		else
			sp = spSesstion;
		if (mainvalue == null) {
			// After the removal, no instanceof check matches null, so nothing else is written.
			sp.edit().remove(mainkey).commit();
		}
		if (mainvalue instanceof String)
			sp.edit().putString(mainkey, (String) mainvalue).commit();
		else if (mainvalue instanceof Boolean)
			sp.edit().putBoolean(mainkey, (Boolean) mainvalue).commit();
		else if (mainvalue instanceof Float)
			sp.edit().putFloat(mainkey, (Float) mainvalue).commit();
		else if (mainvalue instanceof Integer)
			sp.edit().putInt(mainkey, (Integer) mainvalue).commit();
		else if (mainvalue instanceof Long)
			sp.edit().putLong(mainkey, (Long) mainvalue).commit();
		else if (mainvalue instanceof Serializable) {
			Serializable object = (Serializable) mainvalue;
			String svalue = DataHelper.serialObjectToStr(object);
			// A failed serialization stores the empty string; a value that is not Serializable is
			// not stored.
			sp.edit().putString(mainkey, svalue).commit();
		}
	}

	@SuppressLint("CommitPrefEdits")
	public void delete(String mainkey) {
		spSesstion.edit().remove(mainkey).commit();
		spCookie.edit().remove(mainkey).commit();
	}

	@SuppressLint("CommitPrefEdits")
	public void deleteAll() {
		spSesstion.edit().clear().commit();
		spCookie.edit().clear().commit();
	}

	public Object query(String mainkey, String defaultvalue) {
		// If a key is in both files, the temp file's value wins; values keep their stored type,
		// such as Boolean or Integer, which the Storage getters check before parsing strings.
		Object value = spSesstion.getAll().get(mainkey);
		if (value == null)
			value = spCookie.getAll().get(mainkey);
		if (value == null)
			value = defaultvalue;
		return value;
	}

	@SuppressLint("CommitPrefEdits")
	public void removeSession() {
		spSesstion.edit().clear().commit();
	}

}
