package com.yhdplugin.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yhdplugin.loader.PluginUpdateCallBack;

import java.util.List;

/**
 * Stand-in for the plug-in host, which is not served here. No plug-in is loaded: every module is
 * built into the app, so a sam://host link opens the screen that the manifest declares for it
 * (an intent filter with scheme sam and that host).
 */
public final class MyPlugin {
    private static MyPlugin instance;
    private final Application app;

    private MyPlugin(Application app) {
        this.app = app;
    }

    public static synchronized MyPlugin init(Application app) {
        instance = new MyPlugin(app);
        return instance;
    }

    public static MyPlugin instance() {
        return instance;
    }

    public void initPlugin() {
    }

    /** The plug-in packages are built in: there is never an update. */
    public void checkUpdateForPlugin(org.json.JSONObject data, PluginUpdateCallBack callBack) {
        callBack.UpdateResult(0, "");
    }

    /** The class of the screen that opens sam://host, or "" when none does. */
    public String getModualeActivity(String host) {
        ResolveInfo info = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("sam://" + host)));
        return info == null ? "" : info.activityInfo.name;
    }

    /** The intent pointed at the screen that opens its link, when one does. */
    public Intent urlMap(Intent intent) {
        ResolveInfo info = resolve(intent);
        if (info != null) {
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return intent;
    }

    private ResolveInfo resolve(Intent intent) {
        Intent query = new Intent(intent.getAction() == null ? Intent.ACTION_VIEW : intent.getAction(), intent.getData());
        query.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY);
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
