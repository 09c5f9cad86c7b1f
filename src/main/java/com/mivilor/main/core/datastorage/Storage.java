package com.mivilor.main.core.datastorage;

import java.io.Serializable;

/**
 * This is part of data storage
 * 
 * 
 * @see com.mivilor.main.core.datastorage.DataSource
 * @see com.mivilor.main.core.datastorage.DbImpl
 * @see com.mivilor.main.core.datastorage.SpImpl
 * 
 */
public class Storage {

	/**
	 * Created lazily, one per store type. Any storeType other than STORE_TYPE_SP selects the
	 * database source.
	 */
	private static volatile DataSource spds;

	private static volatile DataSource dbds;

	public static final int STORE_TYPE_SP = 0;

	public static final int STORE_TYPE_DB = 1;

	private static final Object lock = new Object();

	/**
	 * The null check runs outside the lock first, then again inside it, so two racing callers
	 * don't each create an instance.
	 */
	private static DataSource getDataSource(int storeType) {
		if (storeType == STORE_TYPE_SP) {
			if (spds == null) {
				synchronized (lock) {
					if (spds == null)
						spds = new SpImpl();
				}
			}
			return spds;
		} else {
			if (dbds == null) {
				synchronized (lock) {
					if (dbds == null)
						dbds = new DbImpl();
				}
			}
			return dbds;
		}
	}

	/**
	 * put data into the shared preference source
	 * @param key
	 * @param value
	 */
	public static void put(String key, Object value) {
		put(key, value, false, STORE_TYPE_SP);
	}

	/**
	 * put data into the given source
	 * @param key
	 * @param value
	 * @param storeType
	 */
	public static void put(String key, Object value, int storeType) {
		put(key, value, false, storeType);
	}

	/**
	 * put data into the shared preference source, as session data if isClearAfterAppUpgrade
	 * @param key
	 * @param value
	 * @param isClearAfterAppUpgrade
	 */
	public static void put(String key, Object value,
			boolean isClearAfterAppUpgrade) {
		put(key, value, isClearAfterAppUpgrade, STORE_TYPE_SP);
	}

	/**
	 * put data into the given source, as session data if isClearAfterAppUpgrade, otherwise as cookie data
	 * @param key
	 * @param value
	 * @param isClearAfterAppUpgrade
	 * @param storeType
	 */
	public static void put(String key, Object value,
			boolean isClearAfterAppUpgrade, int storeType) {
		// Session entries are the ones removeSession clears; cookie entries survive it.
		if (isClearAfterAppUpgrade) {
			getDataSource(storeType)
					.add(key, DataSource.SUBKEY_SESSION, value);
		} else {
			getDataSource(storeType).add(key, DataSource.SUBKEY_COOKIE, value);
		}
	}

	/**
	 * Passed to query as the default so that a missing key can be told apart from any stored
	 * value; getters keep defValue when this comes back.
	 */
	private static final String DEFAULTDATA = "+'\\hB0=8#4+unE-ijgg9ig=1p-8B9b43#*(N&G)#@-";

	/**
	 * get boolean type data from source by key
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		// The shared preference source returns a Boolean. The strings "1" and "0" are also
		// accepted, matching how DbImpl stores booleans. Any other value leaves defValue.
		Object value = getDataSource(STORE_TYPE_SP).query(key, DEFAULTDATA);
		if (value instanceof Boolean)
			defValue = (Boolean) value;
		else if (!DEFAULTDATA.equals(value)) {
			if ("1".equals(value))
				defValue = true;
			else if ("0".equals(value))
				defValue = false;
		}
		return defValue;
	}

	/**
	 * get long type data from source by key
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLong(String key, long defValue) {
		// A value that isn't a Long is cast to String and parsed. If it was stored as another
		// type, such as an Integer, the cast throws; a non-numeric string throws
		// NumberFormatException. getFloat and getInt behave the same way.
		Object value = getDataSource(STORE_TYPE_SP).query(key, DEFAULTDATA);
		if (value instanceof Long)
			defValue = (Long) value;
		else if (!DEFAULTDATA.equals(value))
			defValue = Long.valueOf((String) value).longValue();
		return defValue;
	}

	/**
	 * get float type data from source by key
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float getFloat(String key, float defValue) {
		Object value = getDataSource(STORE_TYPE_SP).query(key, DEFAULTDATA);
		if (value instanceof Float)
			defValue = (Float) value;
		else if (!DEFAULTDATA.equals(value))
			defValue = Float.valueOf((String) value).floatValue();
		return defValue;
	}

	/**
	 * get int type data from source by key
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(String key, int defValue) {
		Object value = getDataSource(STORE_TYPE_SP).query(key, DEFAULTDATA);
		if (value instanceof Integer)
			defValue = (Integer) value;
		else if (!DEFAULTDATA.equals(value))
			defValue = Integer.valueOf((String) value).intValue();
		return defValue;
	}

	/**
	 * get string type data from default source by key
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(String key, String defValue) {
		return getString(key, defValue, STORE_TYPE_SP);
	}

	/**
	 * get string type data from source by key
	 * @param key
	 * @param defValue
	 * @param storeType
	 * @return
	 */
	public static String getString(String key, String defValue, int storeType) {
		// Returns defValue when the key is absent. With the shared preference source, a non-String
		// stored value makes this cast throw.
		return (String) getDataSource(storeType).query(key, defValue);
	}

	/**
	 * get serializable type data from default source by key
	 * @param key
	 * @return
	 */
	public static Serializable getSerializable(String key) {
		// Expects the Base64 string written by put for Serializable values. It returns null when
		// the key is absent or decoding fails.
		Object value = getDataSource(STORE_TYPE_SP).query(key, DEFAULTDATA);
		return DEFAULTDATA.equals(value) ? null : DataHelper
				.strToSerializableObject((String) value);
	}

	/**
	 * remove data by key from default source
	 * @param key
	 */
	public static void remove(String key) {
		// Removes the key from the shared preference source only, not from the database.
		getDataSource(STORE_TYPE_SP).delete(key);
	}

	/**
	 * remove all session data
	 */
	public static void removeSession() {
		getDataSource(STORE_TYPE_SP).removeSession();
	}
}
