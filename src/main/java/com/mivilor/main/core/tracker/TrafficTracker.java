/*
 * Reports network traffic counted since the last boot. track() copies the device-wide mobile and
 * total byte counters from TrafficStats into static fields, and this app's own byte total from
 * getAllTrafficBytes. printTraffic() calls track() first and works out Wi-Fi figures as total
 * minus mobile. It formats every figure as KB and MB lines, then logs and returns the text. The
 * static fields are shared state, overwritten on every track() call.
 */
package com.mivilor.main.core.tracker;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public class TrafficTracker {

	/**
	 * Cached app uid. 0 means not yet resolved, so getUid tries the lookup again until it
	 * succeeds.
	 */
	private static int uid = 0;

	private static long mobileRxBytes = 0;

	private static long mobileTxBytes = 0;

	private static long totalRxBytes = 0;

	private static long totalTxBytes = 0;

	/**
	 * This app's received plus sent bytes, or -1 (TrafficStats.UNSUPPORTED) when per-uid counts
	 * are unavailable.
	 */
	private static long total = 0;

	public static void track() {
		mobileRxBytes = TrafficStats.getMobileRxBytes();
		mobileTxBytes = TrafficStats.getMobileTxBytes();
		totalRxBytes = TrafficStats.getTotalRxBytes();
		totalTxBytes = TrafficStats.getTotalTxBytes();

		total = getAllTrafficBytes();
	}

	public static String printTraffic() {
		track();
		
		// wifi的流量估算 = 总流量数据 - mobile的总流量
		// 从最近一次开机到现在的统计
		long wifiRx = totalRxBytes - mobileRxBytes;
		long wifiTx = totalTxBytes - mobileTxBytes;

		StringBuilder s = new StringBuilder();

		s.append("从最近一次开机到现在的流量统计\n");

		// At least one and at most two decimals: 3.0 prints "3.0" and 1.234 prints "1.23".
		DecimalFormat df = new DecimalFormat("0.0#");

		// Integer division truncates the KB figure, while the float division keeps a fraction for
		// MB.
		s.append("全局mobile接收").append("≈").append(mobileRxBytes / 1024).append("KB, ≈").append(df.format(mobileRxBytes * 1f / 1024 / 1024)).append("M").append("\n");
		s.append("全局mobile发送").append("≈").append(mobileTxBytes / 1024).append("KB, ≈").append(df.format(mobileTxBytes * 1f / 1024 / 1024)).append("M").append("\n");
		s.append("全局wifi接收").append("≈").append(wifiRx / 1024).append("KB, ≈").append(df.format(wifiRx * 1f / 1024 / 1024)).append("M").append("\n");
		s.append("全局wifi发送").append("≈").append(wifiTx / 1024).append("KB, ≈").append(df.format(wifiTx * 1f / 1024 / 1024)).append("M").append("\n");
		s.append("全局mix接收").append("≈").append(totalRxBytes / 1024).append("KB, ≈").append(df.format(totalRxBytes * 1f / 1024 / 1024)).append("M").append("\n");
		s.append("全局mix发送").append("≈").append(totalTxBytes / 1024).append("KB, ≈").append(df.format(totalTxBytes * 1f / 1024 / 1024)).append("M");

		s.append("\n");

        // -1 is the TrafficStats.UNSUPPORTED value that getAllTrafficBytes passes through.
        if(total == -1){
            s.append("当前app总流量：").append("UNSUPPORTED");
        }else{
            s.append("当前app总流量：").append("≈").append(total/1024).append("KB, ≈").append(df.format(total * 1f / 1024 / 1024)).append("M");
        }


		String result = s.toString();

		Lg.e(s);

		return result;
	}

	private static int getUid() {
		// If the package lookup fails, uid stays 0 and 0 is returned to the caller.
		if (uid == 0) {
			 PackageManager pm = AppContext.APP.getPackageManager();
			 try {
				 ApplicationInfo ai = pm.getApplicationInfo(AppContext.APP.getPackageName(),
				 0);
				 uid = ai.uid;
			 } catch( PackageManager.NameNotFoundException e) {
				 e.printStackTrace();
			 }
		}
        Lg.e("uid",uid);
		return uid;
	}

/**
 * 获取当前app的总流量（字节），不支持时返回 TrafficStats.UNSUPPORTED
 */
	private static long getAllTrafficBytes(){
		long trafficBytes;

		int uid = getUid();
		long rcv = TrafficStats.getUidRxBytes(uid);
		long snd = TrafficStats.getUidTxBytes(uid);

		// If TrafficStats cannot count this uid, the /proc files are not read at all.
		if (rcv == TrafficStats.UNSUPPORTED  || snd == TrafficStats.UNSUPPORTED) {
			trafficBytes = TrafficStats.UNSUPPORTED;
		} else {
			RandomAccessFile rafrcv = null;
			RandomAccessFile rafsnd = null;

			String rcvPath = "/proc/uid_stat/" + uid + "/tcp_rcv";
			String sndPath = "/proc/uid_stat/" + uid + "/tcp_snd";

			// When both counters are supported, the per-uid TCP counters under /proc/uid_stat
			// replace them. Missing files mark the total unsupported, while a parse or read error
			// keeps whatever rcv and snd held at that moment.
			try {
				rafrcv = new RandomAccessFile(rcvPath, "r");
				rafsnd = new RandomAccessFile(sndPath, "r");
				rcv = Long.parseLong(rafrcv.readLine());
				snd = Long.parseLong(rafsnd.readLine());
			} catch (FileNotFoundException e) {
				rcv = TrafficStats.UNSUPPORTED;
				snd = TrafficStats.UNSUPPORTED;
			} catch (NumberFormatException e) {
				Lg.e("NumberFormatException: " + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Lg.e("IOException: " + e.getMessage());
				e.printStackTrace();
			} finally {
				// Closing in finally releases a file that was opened before a later step failed.
				try {
					if (rafrcv != null) {
						rafrcv.close();
					}
					if (rafsnd != null) {
						rafsnd.close();
					}
				} catch (IOException e) {
					Lg.e("Close randomAccessFile exception: " + e.getMessage());
				}

			}

			// Example: rcv 1000 and snd 500 give 1500, but either one being unsupported makes the
			// whole total unsupported.
			trafficBytes = (rcv == TrafficStats.UNSUPPORTED || snd == TrafficStats.UNSUPPORTED)
					? TrafficStats.UNSUPPORTED
					: (rcv + snd);
		}
		return trafficBytes;
	}

}
