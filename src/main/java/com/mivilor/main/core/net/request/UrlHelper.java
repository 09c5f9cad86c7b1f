/*
 * Turns an API path into a full URL. Full http or https addresses are checked and used directly,
 * and are rebased when the shop.baseUrl system property is set. Other paths get a host prefix
 * taken from that property, the debug domain in Settings or the production host, plus a version
 * suffix for checkout paths. They are then cached in urlMaps until clearUrlCache runs.
 */
package com.mivilor.main.core.net.request;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;

import java.util.HashMap;

/**
 * url帮助类
 * 
 */
public class UrlHelper {

    /**
     * Map from path to built URL. Entries keep the host chosen when they were built until
     * clearUrlCache empties the map.
     */
    private static final HashMap<String, String> urlMaps = new HashMap<String, String>();

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static String getUrl(String path) {
    	String url;
    	if(path.startsWith(HTTP) || path.startsWith(HTTPS)){
    		// Outside debug mode only full addresses on the production domain are accepted; any
    		// other throws IllegalArgumentException.
    		if (!AppContext.isDebug()  && !path.contains(".shop.example")) {
                throw new IllegalArgumentException("非debug模式，不允许使用完整接口路径，以防测试地址被发布到正式版本中:" + path);
            }
    		url = path;
            String base = System.getProperty("shop.baseUrl");
            if (base != null) { // the setting points every full address at this machine's stand-in server
                url = base.replaceFirst("/$", "") + path.replaceFirst("^https?://[^/]+", "");
            }
    	}else if (urlMaps.containsKey(path)) { // 已经存在
            url = urlMaps.get(path);
            Lg.v("使用缓存的地址", url);

        } else {
            final StringBuilder sb = new StringBuilder(HTTP);
            String base = System.getProperty("shop.baseUrl");
            if (base != null) {
                sb.setLength(0);
                sb.append(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
            } else if (AppContext.isDebug()) {
                sb.append(Settings.getDomainForDebug());
            } else {
                sb.append("mapi.shop.example");
            }
            // A missing leading slash is added, so "list" and "/list" give the same URL.
            if (!path.startsWith("/")) {
                sb.append("/");
            }

            // "a/checkout/" becomes "a/checkout/v_2.1.0", and "a/checkout/pay" becomes
            // "a/checkout/pay/v_2.1.0".
            if (path.contains("/checkout/")) {
                if (path.endsWith("/")) {
                    path += "v_2.1.0";
                } else {
                    path += "/v_2.1.0";
                }
            }

            sb.append(path);
            url = sb.toString();
            urlMaps.put(path, url);
        }
        return url;
    }

    public static void clearUrlCache() {
        urlMaps.clear();
    }

}
