/*
 * Runs the same upgrade decision from a caller's Context, but opens UpgradeDownload directly
 * instead of posting notifications or ending the process. DetectionVersion starts a plain thread
 * that builds and executes a MyAsyncTask. The task's callService fetches the client configuration,
 * and its onLoaded passes the local version name and the server's device version to checkUpgrade.
 * Errors are dropped, so a failed request shows nothing.
 */
package cn.velveren.app.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.DeviceVersion;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.VersionComparator;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.List;

public class VersionDetection
{
    /**
     * Same key strings as VersionCheckService, so both classes read the same user setting and
     * stored version.
     */
    public static final String  VERSION_CHECK_SHAREDPREFERENCES_KEY         = "version_check_notification";
    public static final String  VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION = "version_check_notification_version";
    /**
     * 检测当前版本是否需要更新
     *
     * @param context
     */

    public static void DetectionVersion(final Context context)
    {
        //启动异步线程获取客户端配置信息
        (new Thread(new Runnable() {
            // The MyAsyncTask is created and executed on this new thread rather than on the
            // caller's thread.
            public void run()
            {
                MyAsyncTask<ClientConfiguration> myAsyncTask = new MyAsyncTask<ClientConfiguration>(context) {

                    @Override
                    public ClientConfiguration callService() throws IOException,
                            JsonParseException, BizException, ServiceException
                    {
                        // A fresh CommonService is created for each request.
                        return new CommonService().getConfiguration();
                    }

                    @Override
                    public void onLoaded(ClientConfiguration result)
                            throws Exception
                    {
                        // 检测当前版本版本更新
                        String clientVersion = getCurrentVersion(context);
                        // Any of the three values being null skips the check with no feedback.
                        if (clientVersion != null && result != null && result.getDeviceVersion() != null)
                        {
                            checkUpgrade(context, clientVersion, result.getDeviceVersion());
                        }
                    }

                };
                // The empty handler discards every error, so a failed check leaves the user where
                // they are.
                myAsyncTask.setOnError(new MyAsyncTask.OnError()
                {
                    @Override
                    public void handleError(Exception e)
                    {
                        // 忽略错误
                    }
                });
                myAsyncTask.executeTask();
            }
        })).start();
    }



    /**
     * A forced upgrade opens the screen every time, with no preference check and no
     * once-per-version limit. An optional upgrade opens it only when the switch is on or absent
     * and the stored version differs from the server version.
     */
    private static void checkUpgrade(Context context, String clientVersion, DeviceVersion versionInfo)
    {
        boolean needUpgrade = VersionComparator.needUpdate(clientVersion, versionInfo.getClientVersion());

        if (needUpgrade)
        {
            List<String> compatibleVersions = versionInfo.getAvailableVersions();
            // 判断是否需要强制升级
            boolean isForceUpgrade = VersionComparator.upgradeType(clientVersion, compatibleVersions);
            if (isForceUpgrade)
            {
                //强制升级时,直接打开更新Activity

                Bundle bundle = new Bundle();
                bundle.putString("upgradeInfo", versionInfo.getDescription());
                bundle.putString("appurl", versionInfo.getAppStoreURL());
                bundle.putInt("upgradeType", 0);
                // 0 marks a forced upgrade; the optional branch below passes 1 and adds
                // "appversion".
                bundle.putInt("forcetype", 0);
                IntentUtil.redirectToNextActivity(context, UpgradeDownload.class, bundle);

            }
            else
            {
                // 非强制升级时，如果勾选了消息提示而且该版本没有提示过，打开更新Activity提示用户去升级
                SharedPreferences settings = context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
                if (settings.getBoolean(VERSION_CHECK_SHAREDPREFERENCES_KEY, true) &&
                    !versionInfo.getClientVersion().equals(settings.getString(VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION, "")))
                {

                    Bundle bundle = new Bundle();
                    bundle.putString("upgradeInfo", versionInfo.getDescription());
                    bundle.putString("appurl", versionInfo.getAppStoreURL());
                    bundle.putInt("upgradeType", 0);
                    bundle.putString("appversion", versionInfo.getClientVersion());
                    // 1 marks an optional upgrade, matching UNFORCE_UPGRADE in
                    // VersionCheckService.
                    bundle.putInt("forcetype", 1);
                    IntentUtil.redirectToNextActivity(context, UpgradeDownload.class, bundle);

                }
            }
        }
    }

    /**
     * Returns the package's versionName, or null when NameNotFoundException is thrown.
     */
    private static String getCurrentVersion(Context context)
    {
        String clientVersion = null;

        try
        {
            clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return clientVersion;

    }
}
