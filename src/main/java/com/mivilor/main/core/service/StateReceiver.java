package com.mivilor.main.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Logger;
import com.mivilor.main.core.util.NetworkUtil;

public class StateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Logger.debug("StateReceiver onReceive", intent);

		context.startService(new Intent(context, ThestoreService.class));

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
            String netTypeName = NetworkUtil.getNetTypeName();
            Logger.debug("StateReceiver onReceive", "getNetTypeName", netTypeName);
            AppContext.getClientInfo().setNettype(netTypeName);
		}
	}
}
