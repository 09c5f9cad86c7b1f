/*
 * Stand-in for the QQ open SDK (QQ, QZone and Tencent Weibo), which is not served here: QQ is not on
 * this device and its servers cannot be reached, so a login or share answers with an error.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ authorisation: no session is ever opened. */
public class QQAuth {
    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
        return -6;
    }
}
