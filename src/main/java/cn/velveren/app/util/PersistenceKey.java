package cn.velveren.app.util;

/**
 * This class contains all keys that are used in persistence storage, like
 * {@link Bundle} parameters, {@link SharedPreferences} keys, etc.
 */
public final class PersistenceKey {
	
	/** X-Newegg-Authentication; the contents will be the same as the response of SignIn interface. */
	public static final String AUTHENTICATION_KEY = "X-Newegg-Authentication";
	
	/** Global authentication value. */
	public static String AUTHENTICATION_VALUE = null;
	
	/** ProductDetailActivity request-response delegate key. */
	public static final String ACTIVITY_PRODUCTDETAIL_ITEMNUMBER_KEY = "com.neweggcn.app.activity.product.ItemNumber";

}
