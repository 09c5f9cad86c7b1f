/*
 * Reports the app's first activation to the server at most once. pv() runs the whole check on a
 * background thread. That thread reads a boolean flag from the "PV_DATA_FILE" preferences and,
 * while the flag is still false, sends the device's Wi-Fi MAC address through
 * CommonService.downloadInstall. The flag is set only after a successful reply.
 */
package cn.velveren.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * PV统计
 * 
 */
public class PVUtil {
	
	/**
	 * 用户的第一次激活
	 */
	public static void pv() {
		// The network call runs on its own thread because Android does not allow network access on
		// the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSh = getSharedCache();
				if (isSh == false) {
					WifiManager wm = (WifiManager) BaseApp.instance().getSystemService(
							Context.WIFI_SERVICE);
					String mac = wm.getConnectionInfo().getMacAddress();
					// With no MAC address nothing is sent and the flag stays false, so the next
					// pv() call tries again.
					if (!StringUtil.isEmpty(mac)) {
						CommonResultInfo cri = null;
						try {
							cri = new CommonService().downloadInstall(3, mac);
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ServiceException e) {
							e.printStackTrace();
						}
						// Each exception leaves cri null, and only a result code of 1 sets the
						// flag, so any failed attempt is retried on a later call.
						if (cri != null && cri.getCode() == 1)
							setSharedCache(true);

					}
				}
			}
		}).start();

	}

	/**
	 * 共享缓存
	 * 
	 * @param isWrite
	 */
	private static void setSharedCache(boolean isWrite) {
		SharedPreferences mysherPreferences = BaseApp.instance().getSharedPreferences("PV_DATA_FILE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mysherPreferences.edit();
		editor.putBoolean("PV_DATA", isWrite);
		editor.commit();
	}

	/**
	 * 
	 * @return true已经统计 false 未统计
	 */
	private static boolean getSharedCache() {
		SharedPreferences mySharePreference = BaseApp.instance().getSharedPreferences("PV_DATA_FILE",
				Context.MODE_PRIVATE);

		// Defaults to false, so a fresh install counts as not yet reported.
		return mySharePreference.getBoolean("PV_DATA", false);
	}

}
