/*
 * Launch screen that checks runtime permissions first, then network state, and in debug builds
 * lets the user pick a server before asking the server for launch data and opening the home
 * screen. Control runs onCreate → requestPermission (or onRequestPermissionsResult) → handleIntent
 * → initViews → getApplaunchData, and the reply comes back through handleMessage. From there
 * openHomeDelay posts openHomeRunnable, which calls openHomeImmediately. Three flags hold the
 * state between lifecycle callbacks: isOnPause with isOpenHomePending hold back the home jump
 * while paused, and isJumpToSettingClicked reruns handleIntent after a trip to system settings.
 */
package com.mivilor.main.sam;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.cache.CacheMgr;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.UrlHelper;
import com.mivilor.main.core.tracker.TceTracker;
import com.mivilor.main.core.tracker.Tracker;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.vo.AppLaunchData;
import com.mivilor.main.sam.vo.PopUpsVO;
import com.mivilor.main.sam.vo.StartupPictureVO;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadingActivity extends MainActivity {

    //请求广告阶段
    private static final int getApplaunchData = 10001;
    /**
     * Message code one above getApplaunchData, so 10002. Requests tag their replies with such
     * codes so that handleMessage can switch on msg.what.
     */
    private static final int getClientApplicationDownloadUrl = getApplaunchData + 1;
    /**
     * Set only by the network dialog's settings button; onRestart reads it once and clears it.
     */
    private boolean isJumpToSettingClicked = false;
    private LoadingViewHandler loadingViewHandler;
    /**
     * Time at which the launch-data reply arrived; openHomeDelay measures its 1500 ms wait from
     * this point.
     */
    private long timeWaitfor = 0;
    /**
     * Sent to the home screen as the debug_h5packages parameter.
     */
    private String justFordebugH5package = null;
    private PopUpsVO popUpsAd;
    /**
     * Tracked so that openHomeDelay never posts while the activity is paused.
     */
    private boolean isOnPause = false;
    private boolean isOpenHomePending = false;
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the posting made by
     * openHomeDelay.
     */
    private final Runnable openHomeRunnable = new Runnable() {
        @Override
        public void run() {
            openHomeImmediately();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rest of startup begins either here, when every permission is already held, or in
        // onRequestPermissionsResult.
        requestPermission();

    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        isOnPause = false;
        // Runs a home jump that openHomeDelay deferred during a pause, with the delay recomputed
        // now.
        if (isOpenHomePending) {
            isOpenHomePending = false;
            openHomeDelay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        isOnPause = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Other restarts do not rerun the startup flow; only a return from the settings screen
        // opened by the network dialog does.
        if (isJumpToSettingClicked) {
            isJumpToSettingClicked = false;
            handleIntent();
        }
    }

    @Override
    public void handleIntent() {
        //判断网络是否可用
        if (!NetWorkUtil.isConnectNet(this)) {
            showNetworkError();
        } else if (AppContext.isDebug()) {
            showDebugDialog();
        } else {
            initViews();
        }
    }

    @Override
    public void initViews() {
        // Also reached from the debug server chooser, so crash reporting and the launch request
        // always start together.
        enableBugReport();
        getApplaunchData();
    }

    public void showNetworkError() {
        // "退出" and cancelling both finish the activity; "设置" opens system settings and arms a
        // retry.
        DialogUtil.showDialog(this, "提示", "网络异常，请检查网络配置",
                "退出",
                "设置",
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                new DialogUtil.NegativeButtonClickListener() {
                    @Override
                    public void setNegativeButton(DialogInterface dialog, int which) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        // Set before leaving so that onRestart, on the way back, reruns
                        // handleIntent and rechecks the network.
                        isJumpToSettingClicked = true;
                        startActivity(new Intent("android.settings.SETTINGS"));
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    public void showDebugDialog() {
        // The chosen index is looked up in both loading_server (labels) and loading_ip (domains),
        // so the two arrays must match in order and length; -1 means no item is preselected.
        DialogUtil.showDialogSingleChoice(this,
                getString(R.string.home_choose_server),
                -1,
                getResources().getStringArray(R.array.loading_server),
                new DialogUtil.SingleItemsButtonClickListener() {
                    @Override
                    public void setSingleChoiceItems(DialogInterface dialog, int selectedItemIndex) {
                        String domain = getResources().getStringArray(R.array.loading_ip)[selectedItemIndex];
                        Lg.d(Settings.getDomainForDebug(), domain);
                        // Caches, user info and tracker URLs are cleared only when the domain
                        // actually changes; resetKey and initViews run even when the same server
                        // is picked again.
                        if (!Settings.getDomainForDebug().equals(domain)) {
                            Settings.setDomainForDebug(domain);
                            //修改URL同时要删除某些缓存
                            UrlHelper.clearUrlCache();
                            CacheMgr.clearCache();
                            UserInfo.clearAll();
                            Tracker.refrashTrackerBaseUrl();
                            TceTracker.refrashTrackerBaseUrl();
                        }
                        AppContext.resetKey();
                        initViews();
                    }
                },
                getString(R.string.res_exit),
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    private void getApplaunchData() {
        Lg.e("getAppLaunchData...");
        if (AppContext.isDebug()) {
            showProgress();
        }
        //高*宽
        String height = String.valueOf(AppContext.getDeviceInfo().heightPixels);
        String width = String.valueOf(AppContext.getDeviceInfo().widthPixels);
        String startupPicSize = height + "*" + width;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startupPicSize", startupPicSize);
        params.put("hasSonPics", true);

        Request reqtask = AppContext.newRequest();
        reqtask.applyParam("/samservice/mobile/getAppLaunchData", params, new TypeToken<ResultVO<AppLaunchData>>() {
        }.getType());

        // The reply is posted to handler with what = getApplaunchData, which is why handleMessage
        // switches on that code.
        reqtask.setCallBack(handler, getApplaunchData);

        reqtask.execute();
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case getApplaunchData:
                Lg.e("getAppLaunchData  Responsed!");
                // The unchecked cast relies on the TypeToken given to applyParam in
                // getApplaunchData.
                @SuppressWarnings("unchecked") ResultVO<AppLaunchData> resultVO = (ResultVO<AppLaunchData>) msg.obj;
                StartupPictureVO startupVO = null;
                // On a failed or empty reply startupVO stays null, which sends the flow straight
                // to openHomeDelay.
                if (resultVO.isOKHasData()) {
                    AppLaunchData appLaunchData = resultVO.getData();
                    startupVO = appLaunchData.getStartupPics();
                }
                // Taken after the reply, so the 1500 ms wait counts from the response and not from
                // launch.
                timeWaitfor = AppContext.getSystemTime();
                if (AppContext.isDebug()) {
                    cancelProgress();
                }

                //initview
                loadingViewHandler = new LoadingViewHandler(this, handler, startupVO);

                // Home is scheduled when there is no picture or when loadingViewHandler.initViews
                // returns true; when it returns false nothing is scheduled here, and home opens
                // only through a later openHomeDelay or openHomeImmediately call.
                if (startupVO == null /*无广告图片*/ ||
                        loadingViewHandler.initViews()) {
                    openHomeDelay();
                }
                // Called on every reply, whether or not a picture was shown.
                OnAppLauncher.initAddresss();
                break;
        }
    }


    private void openHomeDelay() {
        // Nothing is posted while the activity is paused; onResume schedules it then.
        if (!isOnPause) {
            // Example: a reply at t and a call at t+400 gives a delay of 1100 ms. After a long
            // pause the value can go negative, and Handler treats a negative delay as zero, so the
            // jump runs at once.
            long delay = 1500 - (AppContext.getSystemTime() - timeWaitfor);
            Lg.v("无图， 如果没有用户操作，延迟", delay, "进入首页");
            handler.postDelayed(openHomeRunnable, delay);
        } else {
            // onResume sees this flag and calls openHomeDelay again.
            isOpenHomePending = true;
        }
    }


    public void openHomeImmediately() {
        Lg.v("openHome");
        // Cancels any pending delayed jump so that a direct call does not start the home screen a
        // second time.
        handler.removeCallbacks(openHomeRunnable);
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("debug_h5packages", justFordebugH5package);
        p.put("popUpsAd", DataHelper.gson.toJson(popUpsAd));
        String dest = "sam://home";
        Intent intent = getUrlIntent(dest, "index", p);
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, so Back from home does not
        // return here.
        finish();
    }

    /**
     * Same path as openHomeImmediately, with one addition: the home intent carries dispatch_url as
     * an extra.
     */
    public void openHomeImmediatelyWithDispatch(String dispatchUrl) {
        Lg.v("openHome");
        handler.removeCallbacks(openHomeRunnable);
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("debug_h5packages", justFordebugH5package);
        p.put("popUpsAd", DataHelper.gson.toJson(popUpsAd));
        String dest = "sam://home";
        Intent intent = getUrlIntent(dest, "index", p);
        intent.putExtra("dispatch_url", dispatchUrl);
        startActivity(intent);
        finish();
    }

    /**
     * 异常捕获
     */
    private static void enableBugReport() {
        // Runs only in non-debug builds. Any exception is dropped so that a failed reporting setup
        // does not stop startup.
        if (!AppContext.isDebug()) {
            try {
                Fabric.with(AppContext.APP, new Crashlytics());
                Fabric.with(AppContext.APP, new Answers());
                StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
                // The statistics channel is taken from the client's union key.
                StatService.setAppChannel(AppContext.APP, AppContext.getClientInfo().getUnionKey(), true);
                StatService.setDebugOn(true);
            } catch (Exception e) {
            }
        }
    }

    /** 权限定义 */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission() {
        // Below Android M, permissions are granted at install, so the code goes straight to
        // handleIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionLen = permissions.length;
            List<String> denyPermission = new ArrayList<>();
            for (int i = 0; i < permissionLen; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    denyPermission.add(permissions[i]);
                }
            }

            if (!denyPermission.isEmpty()) {
                // Only missing permissions are requested, with request code 0; the return leaves
                // the next step to onRequestPermissionsResult.
                requestPermissions(denyPermission.toArray(new String[denyPermission.size()]), 0);
                return;
            }
        }
        handleIntent();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is the request code used by requestPermission.
        if (requestCode == 0) {
            int resultSize = grantResults.length;
            List<String> denyPms = new ArrayList<>();
            List<String> foreverDenyPms = new ArrayList<>();
            for (int i = 0; i < resultSize; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyPms.add(permissions[i]);
                }
                // Checked for every result, granted or not; the platform returns false both for
                // granted permissions and for ones denied with "don't ask again".
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    foreverDenyPms.add(permissions[i]);
                }
            }

            // Startup continues only here without a dialog; every other outcome shows the warning
            // first.
            if (denyPms.isEmpty()) {
                handleIntent();
            }else if (!foreverDenyPms.isEmpty()) {
                // Each button and cancel path calls handleIntent, so startup goes on even with
                // permissions denied.
                DialogUtil.showDialog(this, "权限请求", "未授予全部权限，可能导致图片无法显示、功能无法正常使用等情况！请在“设置”中开启全部权限！",
                        "好的","取消",new DialogUtil.PositiveButtonClickListener() {
                            @Override
                            public void setPositiveButton(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // handleIntent runs before the settings screen opens and
                                // isJumpToSettingClicked stays false, so returning from app
                                // settings does not restart the flow.
                                handleIntent();
                                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(localIntent);
                            }
                        }, new DialogUtil.NegativeButtonClickListener() {
                            @Override
                            public void setNegativeButton(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                handleIntent();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                handleIntent();
                            }
                        });
            } else {
                // Same dialog and handlers as the branch above, used when every result still
                // allows a rationale.
                DialogUtil.showDialog(this, "权限请求", "未授予全部权限，可能导致图片无法显示、功能无法正常使用等情况！请在“设置”中开启全部权限！",
                        "好的","取消",new DialogUtil.PositiveButtonClickListener() {
                            @Override
                            public void setPositiveButton(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                handleIntent();
                                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(localIntent);
                            }
                        }, new DialogUtil.NegativeButtonClickListener() {
                            @Override
                            public void setNegativeButton(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                handleIntent();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                handleIntent();
                            }
                        });
            }
        }
    }
}
