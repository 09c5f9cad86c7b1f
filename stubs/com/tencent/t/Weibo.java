/*
 * Stand-in for the QQ open SDK (QQ, QZone and Tencent Weibo), which is not served here: QQ is not on
 * this device and its servers cannot be reached, so a login or share answers with an error.
 */
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Posting to Tencent Weibo: its server cannot be reached, so every post fails. */
public class Weibo {
    public Weibo(Context context, QQToken token) {
    }

    public void sendPicText(String text, String imagePath, IUiListener listener) {
        listener.onError(new UiError(-2, "the Tencent Weibo server cannot be reached", null));
    }
}
