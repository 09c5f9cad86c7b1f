package cn.velveren.app.activity.more;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import cn.velveren.app.webservice.BaseService;

/**
 * Gives the web pages the chosen store, as the web service requests carry it: the cookie
 * COOKIE_STORE_SYSTEMNO on the service host.
 */
public class CookieHelper {

	public static void setCookie(Context context) {
		String store = PreferenceManager.getDefaultSharedPreferences(context).getString("Selected_Sam_StoreSysNo",
				BaseService.Default_StoreSysNo);
		CookieManager.getInstance().setCookie(BaseService.RESTFUL_SERVICE_HOST_WWW, "COOKIE_STORE_SYSTEMNO=" + store);
	}
}
