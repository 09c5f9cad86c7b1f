/*
 * Sets up the application. Crash reporting and MultiDex run in every process. Plugin
 * initialisation, AppContext, the login/logout listeners and activity lifecycle logging run only
 * in the main process, which is recognised by comparing the current process name with the package
 * name. Each resumed activity is rebroadcast as a local EVENT_ACTIVITY_CHANGED event carrying its
 * simple class name.
 */
package com.mivilor.main.core.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import android.support.multidex.MultiDex;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.mivilor.main.core.log.Lg;
import com.yhdplugin.app.MyPlugin;

import io.fabric.sdk.android.Fabric;

/**
 * 配置application的生命周期
 */
public class MyApplication extends Application {

    // 是否运行在非主进程
    private boolean isRemoteProcess = false;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so crash reporting is active in every process of the app.
        enableCrashReport();
        String packageName = getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Finds the entry for this pid. A process whose name differs from the package name, such
        // as one with a ":remote" suffix, counts as secondary. If no entry matches, the flag stays
        // false and the main-process setup runs.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid != pid)
                continue;
            if (!packageName.equals(appProcess.processName)) {
                // 进程名与包名不同，不是主进程
                isRemoteProcess = true;
            }
            break;
        }
        Lg.d("初始化APP", isRemoteProcess, packageName);
        if (!isRemoteProcess) {
            MyPlugin.init(this).initPlugin();
            // AppContext is initialised before the lifecycle callback that calls
            // AppContext.sendLocalEvent is registered below.
            AppContext.init(this);
            registerGlobal("com.mivilor.main.event.EVENT_LOGIN", "com.mivilor.main.event.EVENT_LOGOUT");
            // registerActivityLifecycleCallbacks exists from API 14, hence this runtime check
            // alongside the TargetApi annotation.
            if(Build.VERSION.SDK_INT >= 14) {
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStopped(Activity activity) {
                        Lg.v(activity.getClass().getSimpleName(), "onStop");
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        Lg.v(activity.getClass().getSimpleName(), "onStart");
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        Lg.v(activity.getClass().getSimpleName(), "onSaveState");
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Lg.v(activity.getClass().getSimpleName(), "onResume");
                        // Each resumed activity announces itself by simple class name, so
                        // listeners can tell which page is in front.
                        AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_ACTIVITY_CHANGED", activity.getClass().getSimpleName());
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Lg.v(activity.getClass().getSimpleName(), "onPause");
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Lg.v(activity.getClass().getSimpleName(), "onDestory");
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Lg.v(activity.getClass().getSimpleName(), "onCreate");
                    }
                });
            }
        }

    }

    private void registerGlobal(String... evnet) {
        IntentFilter intentflter = new IntentFilter();
        for (String eventAction : evnet)
            intentflter.addAction(eventAction);
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process arrive; it is never unregistered and lives as long as the application.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onEventGlobal(intent.getAction(), intent.getExtras());
            }
        };
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mLocalBroadcastManager.registerReceiver(br,intentflter);

    }
    /**
     * Only the login event has a visible effect, a long toast shown on AppContext.APP; the logout
     * event only calls Lg.e.
     */
    private void onEventGlobal(String name, Bundle data){
        if (!isRemoteProcess){
            if("com.mivilor.main.event.EVENT_LOGIN".equals(name)){
                Lg.e("登录事件！登录成功");
                Toast.makeText(AppContext.APP,"登录成功",Toast.LENGTH_LONG).show();
            }else if ("com.mivilor.main.event.EVENT_LOGOUT".equals(name)){
                Lg.e("退出登录事件！退出登录成功");
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded on platforms without native multidex.
        super.attachBaseContext(base);
        // 初始化multidex
        MultiDex.install(this);
    }

    private void enableCrashReport() {
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
    }
}
