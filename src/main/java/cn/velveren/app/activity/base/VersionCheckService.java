/*
 * Runs a background check of the installed version against the server's client configuration and
 * reacts with an in-app upgrade screen, a status-bar notification, or by ending the process.
 * onHandleIntent reads the local version name and fetches the configuration, then hands both to
 * checkUpgrade, which picks a path from the forced or optional upgrade result and whether the app
 * is running. checkUpgrade copies the store URL, description and server version into instance
 * fields, and showUpgradeActivity and showUpgradeNotification read those fields, so they must be
 * called only after that copy. The static mFirstNotification is shared by every instance in the
 * process, so one in-app prompt of either kind suppresses the next.
 */
package cn.velveren.app.activity.base;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.velveren.app.R;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.DeviceVersion;
import cn.velveren.app.util.RunningTaskUtil;
import cn.velveren.app.util.VersionComparator;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.List;

public class VersionCheckService extends IntentService
{
    /**
     * Worker-thread name given to the IntentService constructor, also used as the action of the
     * intents passed to stopService.
     */
    public static final String VERSION_CHECK_SERVICE = "cn.velveren.app.activity.base.VersionCheckService";
    private String appStoreURL = "";
    private String mDescription = "";
    /**
     * Set from the server's client version in checkUpgrade; it is also the value passed to the
     * RunningTaskUtil shared-cache calls and the "appversion" extra of the notification intent.
     */
    private String mServerVersion = "";
    // 提醒一次的开关
    private static boolean mFirstNotification = false;
    /**
     * Both keys are read from the "setting_preference" file: the first is a notification switch
     * that counts as on when missing, the second a stored version string compared with
     * mServerVersion.
     */
    public static final String VERSION_CHECK_SHAREDPREFERENCES_KEY = "version_check_notification";
    public static final String VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION = "version_check_notification_version";
    /**
     * Passed as the "forcetype" extra to UpgradeDownload, where 0 marks a forced upgrade and 1 an
     * optional one.
     */
    public static final int FORCE_UPGRADE   = 0;
    public static final int UNFORCE_UPGRADE = 1;
    public static final int CHECK_AUTO      = 0;
    public static final int CHECK_MANUAL    = 1;

    public VersionCheckService()
    {
        super(VERSION_CHECK_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null version, a null configuration or a null device version ends the work silently,
        // because both helpers swallow their exceptions and return null.
        String clientVersion = getCurrentVersion();
        if (clientVersion != null)
        {
            ClientConfiguration config = getClientConfiguration();
            if (config != null && config.getDeviceVersion() != null)
            {
                checkUpgrade(clientVersion, config.getDeviceVersion());
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void checkUpgrade(String clientVersion, DeviceVersion versionInfo)
    {
        // All instances of this intent carry only the service's own action string.
        Intent intent = new Intent(VERSION_CHECK_SERVICE);
    
        stopService(intent); // 停止本服务
        appStoreURL     = versionInfo.getAppStoreURL();
        mDescription    = versionInfo.getDescription();
        mServerVersion  = versionInfo.getClientVersion();

        // Nothing below runs unless VersionComparator reports that the server version requires an
        // update.
        boolean needUpgrade = VersionComparator.needUpdate(clientVersion, mServerVersion);
        if (needUpgrade)
        {
            List<String> compatibleVersions = versionInfo.getAvailableVersions();
            // 判断是否需要强制升级
            boolean isForceUpgrade = VersionComparator.upgradeType(clientVersion, compatibleVersions);
            // VersionComparator decides from the current version and the list of available
            // versions whether the upgrade is forced.
            if (isForceUpgrade)
            {
                // 强制升级时，如果正在运行则只弹出一次更新Activity
                if (RunningTaskUtil.isRunning())
                {
                    // Once this static flag is true, later runs in the same process skip the
                    // screen, and the optional branch below skips its notification as well.
                    if (!mFirstNotification)
                    {
                        mFirstNotification = true;
                        // Blocks this worker thread for two seconds before opening the screen.
                        showUpgradeActivity();
                    }
                    Intent intentStop = new Intent(VERSION_CHECK_SERVICE);
                    stopService(intentStop);
                }
                else
                {

                    // 强制升级时，如果没有在运行，则发出更新通知（每个版本一次）并结束程序
                    if (!RunningTaskUtil.getSharedCacheCart(mServerVersion))
                    {
                        // The version is marked before notifying, so a later run with the app not
                        // running posts nothing more for the same server version.
                        RunningTaskUtil.setSharedCache(true, mServerVersion);
                        showUpgradeNotification(FORCE_UPGRADE);
                    }

                    // In the forced branch the process is ended whether or not a notification was
                    // posted this time.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);	
                }
            }
            else
            {
                // 非强制升级时，如果勾选了消息提示而且该版本没有提示过，在Notification中提示用户去升级
                SharedPreferences settings = getBaseContext().getSharedPreferences("setting_preference", MODE_PRIVATE);
                // Both conditions must hold: the switch is on or absent, and the stored version
                // string differs from the server version. For example, a stored "2.1.0" with a
                // server version of "2.1.0" shows nothing.
                if (settings.getBoolean(VERSION_CHECK_SHAREDPREFERENCES_KEY, true) &&
                  !mServerVersion.equals(settings.getString(VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION, "")))
                {
                    // While the app runs, at most one optional notification is posted per process,
                    // gated by the same static flag the forced path uses.
                    if (RunningTaskUtil.isRunning())
                    {
                        if (!mFirstNotification)
                        {
                            mFirstNotification = true;
                            showUpgradeNotification(UNFORCE_UPGRADE);
                        }

                        Intent intentStop = new Intent(VERSION_CHECK_SERVICE);
                        stopService(intentStop);
                    }
                    else
                    {
                        // 没有在运行时，每个版本只发出一次更新通知
                        if (!RunningTaskUtil.getSharedCacheCart(mServerVersion))
                        {
                            // Unlike the forced branch, the process is ended here only when a
                            // notification was posted; if this version was already marked, the
                            // method simply returns.
                            RunningTaskUtil.setSharedCache(true, mServerVersion);
                            showUpgradeNotification(UNFORCE_UPGRADE);
                            // 结束应用程序
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(10);                            
                        }
                    }	
                }	
            }
        }
    }
		    
    /**
     * The two-second sleep runs on the IntentService worker thread; an interruption is only logged
     * and the screen is opened anyway. FLAG_ACTIVITY_NEW_TASK is required because the activity is
     * started from a Service context.
     */
    private void showUpgradeActivity()
    {
        // 延迟两秒弹出更新提示
        try
		{
		    Thread.sleep(2000);
		}
        catch (InterruptedException e)
		{
		    e.printStackTrace();
		}

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appurl", appStoreURL);
        intent.putExtra("upgradeInfo", mDescription);
        intent.putExtra("upgradeType", 0);
        intent.setClass(this, UpgradeDownload.class);
        // 0 matches FORCE_UPGRADE.
        intent.putExtra("forcetype", 0);
        startActivity(intent);
    }

    /**
     * 版本升级，notification通知
     * @param forceType 升级类型
     */
    @SuppressWarnings("deprecation")
    private void showUpgradeNotification(int forceType)
    {
        Intent intentStop = new Intent(VERSION_CHECK_SERVICE);
        stopService(intentStop);
    
        // The notification opens UpgradeDownload with the same extras as showUpgradeActivity, plus
        // the server version and the caller's forceType.
        NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appurl", appStoreURL);
        intent.putExtra("upgradeInfo", mDescription);
        intent.putExtra("upgradeType", 0);
        intent.putExtra("appversion", mServerVersion);
        intent.setClass(this, UpgradeDownload.class);
        intent.putExtra("forcetype", forceType);
        intent.putExtra("appurl", appStoreURL);

        // R.string.app_name serves as the request code here and as the notification id below. With
        // FLAG_UPDATE_CURRENT, a later call updates the extras of the existing PendingIntent
        // rather than creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.refresh_v1)
                .setTicker("山姆会员商店 ，发现新版本，点击更新")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("山姆会员商店")
                .setContentText("发现新版本，点击更新")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();
        // A second notify with the same id replaces the earlier notification instead of stacking a
        // new one.
        nm.notify(R.string.app_name, mNotification);
    }

    /**
     * Returns the versionName of this package, or null when the package lookup throws
     * NameNotFoundException.
     */
    private String getCurrentVersion()
    {
        String clientVersion = null;

        try
        {
            clientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return clientVersion;
    }

    /**
     * Performs the configuration request in place on the worker thread. It returns null after
     * logging a parse, I/O or service exception; other exceptions are not caught here.
     */
    private ClientConfiguration getClientConfiguration()
    {
        ClientConfiguration config = null;
        try
        {
            config =  new CommonService().getConfiguration();
        }
        catch (JsonParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
        }
    
        return config;
    }
}
