/*
 * Stand-in for the QQ open SDK (QQ, QZone and Tencent Weibo), which is not served here: QQ is not on
 * this device and its servers cannot be reached, so a login or share answers with an error.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
