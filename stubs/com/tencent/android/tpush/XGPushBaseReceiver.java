/*
 * Ignores every broadcast in onReceive, so no callback below is ever called; the TPNS receiver
 * turns push broadcasts into these calls.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the TPNS push SDK's message receiver, which is not served here: no push message arrives. */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int code);

    public abstract void onSetTagResult(Context context, int code, String name);

    public abstract void onDeleteTagResult(Context context, int code, String name);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onSetAttributeResult(Context context, int code, String name);

    public abstract void onDeleteAttributeResult(Context context, int code, String name);

    public abstract void onSetAccountResult(Context context, int code, String name);

    public abstract void onDeleteAccountResult(Context context, int code, String name);
}
