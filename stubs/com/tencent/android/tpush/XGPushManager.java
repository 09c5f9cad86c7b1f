package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the TPNS push SDK, which is not served here: push is not rebuilt; registration answers that push is unavailable. */
public final class XGPushManager {
    private XGPushManager() {
    }

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "push is not available");
        }
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }
}
