/*
 * Turns incoming push broadcasts into a status-bar notification. For the push service's message
 * action, the "message_string" extra becomes both the ticker and the body text, and tapping the
 * notification opens HomeStart. For the receive action, the method, error code and content extras
 * are read.
 */
package cn.velveren.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velveren.app.R;
import cn.velveren.app.activity.home.HomeStart;

public class PushMessageReceiver extends BroadcastReceiver {
    
    /***
     * TAG for debug
     */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) { // if it is a message
            String message = intent.getExtras().getString("message_string");
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Intent responseIntent = new Intent();
            responseIntent.setClass(context, HomeStart.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            responseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses the PendingIntent stored under this request code and
            // refreshes its extras instead of creating a second one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, 
                    responseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification mNotification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build();
            // The notification id is fixed, so each new message replaces the previous notification
            // rather than adding another.
            nm.notify(R.string.app_name, mNotification);
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            intent.getStringExtra("method"); // method
            intent.getIntExtra("error_msg", 0); // error code
            new String(intent.getByteArrayExtra("content")); // content
        }
    }
    
}
