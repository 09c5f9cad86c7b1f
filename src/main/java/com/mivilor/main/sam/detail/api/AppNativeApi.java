/*
 * Lets script in a WebView open an app page: the page passes a link and a JSON object of
 * parameters, which are copied into a string map and turned into an intent started from the
 * activity given to the constructor.
 */
package com.mivilor.main.sam.detail.api;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mivilor.main.core.app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** What the product description page (H5) may call: open a page of the app by its link. */
public class AppNativeApi {
    private final Activity activity;

    public AppNativeApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Exposed to page JavaScript; each top-level JSON value is stored as its string form, so
     * {"id":5} puts "5" under "id".
     */
    @JavascriptInterface
    public void gotToNative(String url, String param) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // A null or empty param counts as an empty object, so the link still opens, just
            // without extra parameters.
            JSONObject json = new JSONObject(param == null || param.isEmpty() ? "{}" : param);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON ends the call here without opening any page.
            return;
        }
        AppContext.startActivity(activity, AppContext.getUrlIntent(url, "productdetail", params));
    }
}
