/*
 * Keeps the background service running and the recorded network type current: each broadcast
 * received starts ThestoreService, and a connectivity change also stores the new network type name
 * in the shared client info.
 */
package com.mivilor.main.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.NetWorkUtil;

public class StateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Lg.d("StateReceiver onReceive", intent);

		// The service is started on every broadcast, whatever its action, so any registered event
		// brings it up; if it is already running, only its onStartCommand runs again.
		context.startService(new Intent(context, ThestoreService.class));

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
            String netTypeName = NetWorkUtil.getNetTypeName();
            Lg.d("StateReceiver onReceive", "getNetTypeName", netTypeName);
            AppContext.getClientInfo().setNettype(netTypeName);
		}
	}
}
