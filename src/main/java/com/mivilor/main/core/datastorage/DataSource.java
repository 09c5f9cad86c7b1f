package com.mivilor.main.core.datastorage;

/**
 * This is interface for data storage
 * 
 */
public interface DataSource {

	/**
	 * session
	 */
	public static final String SUBKEY_SESSION = "session";

	/**
	 * cookie
	 */
	public static final String SUBKEY_COOKIE = "cookie";

	/**
	 * add data under mainkey and subkey
	 * @param mainkey
	 * @param subkey
	 * @param mainvalue
	 */
	public void add(String mainkey, String subkey, Object mainvalue);

	/**
	 * delete data by specific mainkey
	 * @param mainkey
	 */
	public void delete(String mainkey);

	/**
	 * delete all data
	 */
	public void deleteAll();

	/**
	 * query data by mainkey and defaultvalue
	 * @param mainkey
	 * @param defaultv
	 * @return
	 */
	public Object query(String mainkey, String defaultv);

	/**
	 * remove all session
	 */
	public void removeSession();
}
