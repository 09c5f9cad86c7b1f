package com.unicom.xiaowo.account.shield;

import android.content.Context;

/**
 * Stand-in for the Unicom one-tap login SDK, which is not served here: operator sign-in is not rebuilt;
 * every request answers that the operator gave no number.
 */
public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private static final String NO_NUMBER = "{\"resultCode\":\"1\",\"resultMsg\":\"one-tap login is not available\"}";

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean initLogin(Context context, String appId, String appSecret, String appId2) {
        return false;
    }

    public void preGetToken(int timeoutMs, ResultListener listener) {
        listener.onResult(NO_NUMBER);
    }

    public void getToken(ResultListener listener) {
        listener.onResult(NO_NUMBER);
    }
}
