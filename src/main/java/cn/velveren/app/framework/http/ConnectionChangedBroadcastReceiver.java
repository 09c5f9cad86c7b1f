package cn.velveren.app.framework.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When connectivity changes, passes the new context to {@link BetterHttp}
 * and lets it refresh its proxy settings.
 */
public class ConnectionChangedBroadcastReceiver extends BroadcastReceiver
{
   @Override
   public void onReceive(Context context, Intent intent)
   {
      BetterHttp.setContext(context);
      BetterHttp.updateProxySettings();
   }
}
