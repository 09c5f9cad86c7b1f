package cn.velveren.app.util;

import android.content.Context;

import cn.velveren.app.webservice.BaseService;

/**
 * Turns the image names the service gives into URLs: a full URL stays, a name is fetched from the
 * shop's image folder on the service host.
 */
public class ImageUrlUtil {
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static String getImageUrl(String name) {
		return getImageUrl(name, "P240/");
	}

	/** The image at the given size (in pixels). */
	public static String getImageUrl(String name, int size) {
		return getImageUrl(name, "P" + size + "/");
	}

	public static String getImageUrlSmall(String name) {
		return getImageUrl(name, "P60/");
	}

	private static String getImageUrl(String name, String size) {
		if (name == null || name.length() == 0 || name.startsWith("http")) {
			return name;
		}
		return BaseService.RESTFUL_SERVICE_HOST_WWW + "images/" + size + name;
	}
}
