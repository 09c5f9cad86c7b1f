/*
 * Reports whether a network is connected, whether it is Wi-Fi, and a name for its type, all taken
 * from the active network that ConnectivityManager reports.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivilor.main.core.app.AppContext;

public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which each caller below treats as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnectNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = active(context);
        // Connected is checked before the type, so a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", the mobile subtype's name, or "" without a network. */
    public static String getNetTypeName() {
        NetworkInfo info = active(AppContext.APP);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi takes this branch and returns its subtype name, such
        // as "LTE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}
