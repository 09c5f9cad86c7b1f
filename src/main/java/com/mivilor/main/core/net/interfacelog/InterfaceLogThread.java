/*
 * Records how long network calls take and uploads the records in batches. sendMessage filters out
 * some endpoints and offline calls, then posts a record to a single background HandlerThread,
 * which the lazily built singleton creates. Its handleMessage fills in the path, province and
 * error type and stores the JSON in a log table. It then prunes rows older than 30 days. On wifi
 * with more than 50 stored rows, it sends rows joined by "$" to the log endpoint and deletes them.
 * All table access runs on that one thread.
 */
package com.mivilor.main.core.net.interfacelog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.core.util.NetWorkUtil;

import java.util.HashMap;

/**
 * 网络接口日志收集与上传
 * 
 */
public class InterfaceLogThread {
	private static volatile InterfaceLogThread loader = null;
	private static Handler handler;
	private static ContentResolver cr = AppContext.APP.getContentResolver();
	private static final String INTERFACE_LOG_KEY_LOGSTR = "core.interface_log_key_logstr";
	private static final String INTERFACE_LOG_KEY_LENGTH = "core.interface_log_key_length";

	private InterfaceLogThread() {
		MyHandlerThread myHandlerThread = new MyHandlerThread(
				"#InterfaceLogThread");
		myHandlerThread.start();
		// getLooper waits for the started thread to prepare its looper, so start must come first;
		// the thread object itself serves as the message callback.
		handler = new Handler(myHandlerThread.getLooper(), myHandlerThread);
	}

	/**
	 * 单例
	 */
	public static InterfaceLogThread getInstance() {
		// The volatile field plus the second check inside the lock stop concurrent first callers
		// from building two threads.
		if (loader == null) {
			synchronized (InterfaceLogThread.class) {
				if (loader == null) {
					loader = new InterfaceLogThread();
				}
			}
		}
		return loader;
	}

	public Handler getHandler() {
		return handler;
	}

	public static void sendMessage(String methodname, long duration, long timestamp, int errortype) {
		if (filterNoNeedInterface(methodname))
			return;
		// 如果无网络，则不收集日志
		String netTypeString = NetWorkUtil.getNetTypeName();
		if (TextUtils.isEmpty(netTypeString)) {
			return;
		}

		Message msg = null;
		// errortype only becomes the message's what code; handleMessage ignores it and sets the
		// record's errortype to 0.
		msg = InterfaceLogThread.getInstance().getHandler().obtainMessage(errortype);

		InterfaceLogVO interfaceLog = new InterfaceLogVO(methodname, duration, timestamp);

		msg.obj = interfaceLog;
		msg.sendToTarget();
	}

	private static boolean filterNoNeedInterface(String methodname) {
		// The log endpoint itself is among the skipped names, so its upload requests are not
		// recorded if they pass through here.
		if(!TextUtils.isEmpty(methodname)
				&& (methodname.contains("storeUserInfo")|| methodname.contains("logReporting")
				|| methodname.contains("mobilelog/receive")))
			return true;
		return false;
	}

	/**
	 * 查找并删除日志，返回日志的拼接字符串
	 */
	private static String readAndDelLog(String limit) {
		StringBuilder sb = new StringBuilder();
		Cursor c = cr.query(Thestoredb.LogData.CONTENT_URI, null, null, null, limit);
		int i = 0;
		while (c.moveToNext()) {
			String log = c.getString(c.getColumnIndex("log"));
			sb.append(log);
			// "$" goes only between entries, so three rows give "a$b$c".
			if (!c.isLast()){
				sb.append("$");
			}
			// Rows with _id up to and including the last id read are deleted.
			i = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();

		/*查询到的记录删除*/
		cr.delete(Thestoredb.LogData.CONTENT_URI, "_id" + " <= " + i, null);
		return sb.toString();
	}

	private static long readSize() {
		Cursor c = cr.query(Thestoredb.LogData.CONTENT_URI, new String[] { "_id" }, null, null, null);
		int count =  c.getCount();
		c.close();
		return count;
	}

	/**
	 * 保存日志,并删除一个月以前的日志数据
	 */
	private static void saveLog(String log) {
		ContentValues cv = new ContentValues();
		cv.put("log",log);
		cv.put("created_date",System.currentTimeMillis());

		cr.insert(Thestoredb.LogData.CONTENT_URI, cv);

		// 删除1月以前的缓存
		cr.delete(Thestoredb.LogData.CONTENT_URI,"created_date" + " < "
				+ (System.currentTimeMillis() - (3600000L * 24 * 30)),null);
	}

	private class MyHandlerThread extends HandlerThread implements
			Handler.Callback {
		public MyHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			try {
				InterfaceLogVO vo = (InterfaceLogVO) msg.obj;
				if (vo == null) {
					return false;
				}
				String methodname = vo.getMethodname();
				if (methodname != null)
					methodname = Uri.parse(methodname).getPath();
				vo.setMethodname(methodname);
				vo.setErrortype(0);
				vo.setProvinceId(Settings.getProvinceId()+"");
				String currentLog = DataHelper.gson.toJson(vo);
				saveLog(currentLog);

				long cacheSize = readSize();
				Lg.v("收集接口日志", "cacheSize", cacheSize, ",成功和超时的log， 等缓存大于50条时上传");
				String  netTypeString=NetWorkUtil.getNetTypeName();
				// Off wifi, entries stay stored until a later message arrives on wifi.
				if (!"wifi".equals(netTypeString)) {
					return true;
				}

				//批量上传日志
				if (cacheSize > 100) {
					// Runs cacheSize / 10 passes, so 120 stored rows give 12 upload requests, each
					// built from readAndDelLog.
					for (int i = 0; i < cacheSize / 10; i++) {
						String totalLogString = readAndDelLog("100");
						Request request = AppContext.newRequest(RequestFactory.STRING);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("message", totalLogString);
						request.applyParam("http://interface.store.example/mobilelog/receive.action", map, null);
						request.execute();
					}
				} else if (cacheSize > 50) {
					String totalLogString = readAndDelLog("50");
					Request request = AppContext.newRequest(RequestFactory.STRING);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("message", totalLogString);
					request.applyParam("http://interface.store.example/mobilelog/receive.action", map, null);
					request.execute();
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				Lg.printException("error InterfaceLogThread.handleMessage", e);
				// Catching here keeps the looper thread running. The false result only lets the
				// Handler's own handleMessage run, and that method does nothing by default.
				return false;
			}
			return true;
		}
	}
}
