package com.mivilor.main.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings.Secure;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.api.ApiConst;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.bean.TimeAndKeyVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.net.request.RequestFactory;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application's shared state for generation M: its context, device and client information,
 * requests, events and the sam:// links between screens.
 */
public class AppContext {
    /** The extra of a sam:// intent that names the module which opened it. */
    public static final String FROM = "from";

    public static Application APP;
    public static Context context;
    public static ClientInfo clientInfo;
    private static AppContext instance;

    public int screenWidth;
    public int screenHeight;

    private AppContext() {
    }

    public static void init(Application app) {
        APP = app;
        context = app;
        instance = new AppContext();
        // the web pages' cookies (WebContainerFragment) are synced through it
        android.webkit.CookieSyncManager.createInstance(app);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        instance.screenWidth = dm.widthPixels;
        instance.screenHeight = dm.heightPixels;
        String version = "";
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Lg.printException(e);
        }
        String device = Secure.getString(app.getContentResolver(), Secure.ANDROID_ID);
        clientInfo = new ClientInfo(version, Build.VERSION.RELEASE, device == null ? "" : device,
                Locale.getDefault().toString());
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        return APP != null && (APP.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static ClientInfo getClientInfo() {
        return clientInfo;
    }

    public static DisplayMetrics getDeviceInfo() {
        return APP.getResources().getDisplayMetrics();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The server's time: this device's clock corrected by the offset that the server gave. */
    public static long getSystemTime() {
        return System.currentTimeMillis() + Settings.getDelatTime();
    }

    /* ---------------- requests ---------------- */

    public static NetRequest newRequest() {
        return newRequest(RequestFactory.GSON);
    }

    public static NetRequest newRequest(int type) {
        return (NetRequest) RequestFactory.newRequest(type);
    }

    public static NetRequest getNetRequest() {
        return newRequest();
    }

    public static NetRequest createRequest() {
        return newRequest();
    }

    /** Asks the server for the signing key and its clock, and keeps both. */
    public static void resetKey() {
        NetRequest request = newRequest();
        request.applyParam(ApiConst.getMySecretKey, null, new TypeToken<ResultVO<TimeAndKeyVO>>() {
        }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof ResultVO && ((ResultVO<?>) msg.obj).isOKHasData()) {
                    TimeAndKeyVO key = (TimeAndKeyVO) ((ResultVO<?>) msg.obj).getData();
                    Settings.setSignatureKey(key.getCkey());
                    if (key.getStime() != null) {
                        Settings.setDelatTime(key.getStime() - System.currentTimeMillis());
                    }
                }
                return true;
            }
        });
        request.execute();
    }

    /* ---------------- login ---------------- */

    /** Keeps the tokens (and user names) that a login gives: userToken, autoToken, userName, lastLoginUsername. */
    public static void updateToken(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        UserInfo.setToken(bundle.getString("userToken"));
        if (bundle.containsKey("autoToken")) {
            UserInfo.setAutoToken(bundle.getString("autoToken"));
        }
        if (bundle.containsKey("endUserId")) {
            UserInfo.setEndUserId(bundle.getString("endUserId"));
        }
        if (bundle.containsKey("userName")) {
            UserInfo.setUserName(bundle.getString("userName"));
        }
        if (bundle.containsKey("lastLoginUsername")) {
            UserInfo.setLastLoginUserName(bundle.getString("lastLoginUsername"));
        }
    }

    public static void saveLoginTokens(Bundle bundle) {
        updateToken(bundle);
    }

    public static void saveUserToken(Bundle bundle) {
        updateToken(bundle);
    }

    /** Opens the intent once the user is logged in: at once when he is, else after the login screen. */
    public static void startActivityForLogin(Activity activity, Intent intent) {
        if (UserInfo.isLogin()) {
            if (intent != null) {
                activity.startActivity(intent);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (intent != null) {
            params.put("target", intent.toUri(0));
        }
        activity.startActivity(getUrlIntent("sam://login", activity.getClass().getSimpleName(), params));
    }

    /** Opens the login screen with the link's parameters, unless the user is logged in already. */
    public static void startActivityForLogin(Activity activity, String from, HashMap<String, String> params) {
        if (!UserInfo.isLogin()) {
            activity.startActivity(getUrlIntent("sam://login", from, params));
        }
    }

    /* ---------------- sam:// links ---------------- */

    /**
     * The intent of a sam:// link: the parameters go as JSON in the link's body parameter, the
     * module that opens it in the extra {@link #FROM}.
     */
    public static Intent getUrlIntent(String url, String from, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            try {
                sb.append(url.contains("?") ? '&' : '?').append("body=")
                        .append(URLEncoder.encode(new JSONObject((Map) params).toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Lg.printException(e);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        if (APP != null) {
            intent.setPackage(APP.getPackageName());
        }
        intent.putExtra(FROM, from);
        return intent;
    }

    /** The parameters of the link that opened the activity (empty when there are none). */
    public static HashMap<String, String> getUrlParam(Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        Intent intent = activity == null ? null : activity.getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque()) {
            return map;
        }
        for (String key : data.getQueryParameterNames()) {
            String value = data.getQueryParameter(key);
            if ("body".equals(key) && !TextUtils.isEmpty(value)) {
                try {
                    JSONObject body = new JSONObject(value);
                    Iterator<String> keys = body.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        map.put(k, body.optString(k));
                    }
                } catch (JSONException e) {
                    Lg.printException(e);
                }
            } else {
                map.put(key, value);
            }
        }
        if (intent.getStringExtra(FROM) != null && !map.containsKey(FROM)) {
            map.put(FROM, intent.getStringExtra(FROM));
        }
        return map;
    }

    public static HashMap<String, String> parseUrlParams(Activity activity) {
        return getUrlParam(activity);
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.startActivity(intent);
    }

    public static void startActivity(Context from, Intent intent) {
        if (from == null) {
            startActivity(intent);
        } else {
            from.startActivity(intent);
        }
    }

    /* ---------------- events ---------------- */

    private static Intent eventIntent(String name, Object data) {
        Intent intent = new Intent(name);
        if (data instanceof Bundle) {
            intent.putExtras((Bundle) data);
        } else if (data instanceof Intent) {
            intent.putExtra(name, (Parcelable) data);
        } else if (data instanceof String) {
            intent.putExtra(name, (String) data);
        } else if (data instanceof Serializable) {
            intent.putExtra(name, (Serializable) data);
        } else if (data instanceof Parcelable) {
            intent.putExtra(name, (Parcelable) data);
        }
        return intent;
    }

    /** Sends the event within the app; data goes as the intent's extras (a Bundle) or as the extra named like the event. */
    public static void sendLocalEvent(String name, Object data) {
        LocalBroadcastManager.getInstance(APP).sendBroadcast(eventIntent(name, data));
    }

    public static void sendEvent(String name, Object data) {
        sendLocalEvent(name, data);
    }

    /** Sends the broadcast within the app, to the receivers registered with {@link #registerReceiver}. */
    public static void sendBroadcast(String action, Bundle data) {
        sendLocalEvent(action, data);
    }

    /** Registers a receiver of the events sent with {@link #sendEvent} and {@link #sendLocalEvent}. */
    public static void regiser(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(APP).registerReceiver(receiver, filter);
    }

    public static void unRegiser(Activity activity, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(APP).unregisterReceiver(receiver);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(APP).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(APP).unregisterReceiver(receiver);
    }

    /** Registers a receiver of the app's own broadcasts and events ({@link #sendBroadcast}, {@link #sendLocalEvent}). */
    public static void registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(APP).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(APP).unregisterReceiver(receiver);
    }

}
