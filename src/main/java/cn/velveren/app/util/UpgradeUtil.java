/*
 * Helpers for app upgrades. The version-check methods read the installed versionName and pass it
 * with the server's version to VersionComparator.needUpdate. startUpgradeDownload opens the
 * UpgradeDownload screen with the store URL, description and force type taken from a
 * DeviceVersion.
 */
package cn.velveren.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.velveren.app.activity.base.UpgradeDownload;
import cn.velveren.app.entity.common.DeviceVersion;

/**
 * 版本更新下载
 * 
 *
 */
public class UpgradeUtil {
	/**
	 * 启动更新界面
	 * @param context
	 * @param deviceVersion
	 * @param forceType
	 */
	public static void startUpgradeDownload(Context context, DeviceVersion deviceVersion, int forceType){
		String url = deviceVersion.getAppStoreURL();
		String description=deviceVersion.getDescription();
		Intent intent = new Intent();
		// NEW_TASK lets the screen be started from a Context that is not an Activity, such as the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		intent.putExtra("appurl", url);
		intent.putExtra("upgradeInfo", description);
		intent.putExtra("forcetype", forceType);
		intent.putExtra("upgradeType", 1);
		intent.setClass(context, UpgradeDownload.class);
		context.startActivity(intent);
	}

	public static boolean isNeedUpdateApp(Context context,String mServerVersion){
		
		String mClientVersion = getCurrentVersion(context);
		return VersionComparator.needUpdate(mClientVersion,mServerVersion);
		
	}
	
	
	public static boolean isNeedUpdateApp(String clientVersionstr,String mServerVersion){		
		return VersionComparator.needUpdate(clientVersionstr,mServerVersion);		
	}
	
	public static String getCurrentVersion(Context context){
		String clientVersion = null;
		try {
			clientVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed lookup or an empty versionName gives "", which needUpdate reads as version 0,
		// so "" against server "1.0" compares 0 < 1 and reports that an update is needed.
		if(StringUtil.isEmpty(clientVersion)){
			clientVersion="";
		}
		return clientVersion;
	}
}
