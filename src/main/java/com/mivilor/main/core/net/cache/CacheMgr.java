/*
 * Caches raw response strings for HTTP calls in a content-provider table keyed by method, URL,
 * parameters and province id. A read accepts a row only while it is younger than the smaller of
 * the caller's lifetime and the stored lifetime, and only while its stored version tag equals the
 * current tag from getCachePolicy; any other row is deleted on read. The tag comes from a JSON
 * policy that setCachePolicy persists and that is parsed lazily into a shared map. A new policy or
 * a new app version therefore makes older rows stale.
 */
package com.mivilor.main.core.net.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CacheMgr {
	public static void saveCacheResult(String httpMethod, String httpUrl,
			String param, String proviceId, long cacheTimeInMillis,
			String cacheresult) {
		// Old rows for this URL and parameter are removed even when caching is off, so a later
		// read cannot return an outdated result.
		removeCache(httpUrl, param);
		// 缓存开关,cacheTimeInMillis <= 0：不缓存
		if (cacheTimeInMillis > 0)
			addCache(httpMethod, httpUrl, param, proviceId, cacheTimeInMillis,
					cacheresult);
	}

	// 1、httpmethod 2、httpurl 3、param 4、provinceid
	public static String getCacheResult(String httpMethod, String httpUrl,
			String param, String proviceId, long cacheTimeInMillis) {
		String cacheresult = null;
		String cache[] = query(httpMethod, httpUrl, param, proviceId);
		Boolean hasValidateCache = false;
		if (cache != null) {
				// Example: asked for 60000 ms, stored 300000 ms and written at 1000000; the
				// minimum is 60000, so the row is valid until time 1060000.
				long curCacheTimeInMillis = Math.min(cacheTimeInMillis,
						Long.valueOf(cache[1]));
				if (AppContext.getSystemTime() < (curCacheTimeInMillis + Long
						.valueOf(cache[2]))
						&& getCachePolicy(httpUrl).equals(cache[3])
						&& !TextUtils.isEmpty(cache[0])) {
					cacheresult = cache[0];
					hasValidateCache = true;
					Lg.v("读取接口缓存", httpUrl, cacheTimeInMillis,
							curCacheTimeInMillis);
				}
		}
		// 没有有效缓存时删除该缓存
		if (!hasValidateCache)
			removeCache(httpUrl, param);
		return cacheresult;
	}

	public static void removeCache(String httpUrl) {
		AppContext.APP.getContentResolver().delete(
				Thestoredb.CacheData.CONTENT_URI, "httpurl = ? ",
				new String[] { httpUrl });
	}

	public static void removeCache(String httpurl, String param) {
		AppContext.APP.getContentResolver().delete(
				Thestoredb.CacheData.CONTENT_URI,
				"httpurl = ? and param = ? ",
				new String[] { httpurl, param });
	}

	// 1、httpMethod 2、httpUrl 3、param 4、proviceid
	private static String[] query(String httpMethod, String httpUrl,
			String param, String proviceid) {
		String[] queryinfo = { "cacheresult",
				"cachetimeinmillis",
				"modified_date",
				"versioncode" };

		StringBuffer where = new StringBuffer();
		where.append("httpmethod").append(" = ? and ")
				.append("httpurl").append(" = ?  and ")
				.append("param").append(" = ?  and ")
				.append("provinceid").append(" = ? ");
		String[] whereArgs = { httpMethod, httpUrl, param, proviceid };

		// order by modified_date DESC
		Cursor cursor = AppContext.APP.getContentResolver().query(
				Thestoredb.CacheData.CONTENT_URI, queryinfo,
				where.toString(), whereArgs,
				"modified_date DESC");
		// Stays null when the cursor is null or no row matches. Otherwise it holds result,
		// lifetime, write time and tag in that order, taken from the newest row because of the
		// descending sort.
		String[] result = null;

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					result = new String[] {
							cursor.getString(cursor
									.getColumnIndex("cacheresult")),
							cursor.getString(cursor
									.getColumnIndex("cachetimeinmillis")),
							cursor.getString(cursor
									.getColumnIndex("modified_date")),
							cursor.getString(cursor
									.getColumnIndex("versioncode")) };
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * This persists the JSON and drops the parsed sCachePolicy, so the next getCachePolicy call
	 * parses the new JSON.
	 */
	public static synchronized void setCachePolicy(String json) {
		Storage.put("core.cache.policy", json);
		sCachePolicy = null;
	}

	private static HashMap<String, HashMap<String, String>> sCachePolicy;

	public static synchronized String getCachePolicy(String url) {
		// A parse failure leaves the map null, so parsing is retried on every call until valid
		// JSON is stored.
		if (sCachePolicy == null) {
			String cacheInfos = Storage.getString("core.cache.policy", "");
			if (!TextUtils.isEmpty(cacheInfos)) {
				try {
					Type type = new TypeToken<HashMap<String, HashMap<String, String>>>() {
					}.getType();
					sCachePolicy = DataHelper.gson.fromJson(cacheInfos, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String cachePolicy = null;
		if (sCachePolicy != null) {
			HashMap<String, String> cache_versions = sCachePolicy
					.get("cache_versions");
			if (cache_versions != null) {
				Iterator<Map.Entry<String, String>> itr = cache_versions.entrySet()
						.iterator();
				while (itr.hasNext()) {
					Map.Entry<String, String> entry = itr.next();
					// The first key found anywhere in the URL wins. HashMap order is unspecified,
					// so when keys overlap either one may match.
					if (url.contains(entry.getKey())) {
						cachePolicy = entry.getValue();
						break;
					}
				}
			}
		}
		if (TextUtils.isEmpty(cachePolicy)) {
			cachePolicy = AppContext.getClientInfo().getClientAppVersion();
		}
		Lg.d("cachePolicy", url, cachePolicy);
		// Example: policy "3" and app version "2.1" give "3_2.1"; with no matching key the result
		// is "2.1_2.1".
		return cachePolicy + "_"
				+ AppContext.getClientInfo().getClientAppVersion();
	}

	private static void addCache(String httpMethod, String httpUrl,
			String param, String proviceid, long cacheTime, String cacheresult) {
		ContentValues cv = new ContentValues();
		cv.put("httpmethod", httpMethod);
		cv.put("httpurl", httpUrl);
		cv.put("param", param);
		cv.put("provinceid", proviceid);
		cv.put("cachetimeinmillis", cacheTime);
		cv.put("cacheresult", cacheresult);
		// Stamps the tag current at write time, which getCacheResult later compares against the
		// tag current at read time.
		cv.put("versioncode", getCachePolicy(httpUrl));

		Uri uri = AppContext.APP.getContentResolver().insert(
				Thestoredb.CacheData.CONTENT_URI, cv);
		Lg.v("保存接口缓存", httpUrl, cacheTime, uri);
	}

	public static void clearCache() {
		int execute = AppContext.APP.getContentResolver().delete(
				Thestoredb.CacheData.CONTENT_URI, null, null);
		Lg.v("清理接口缓存", execute);
	}
}
