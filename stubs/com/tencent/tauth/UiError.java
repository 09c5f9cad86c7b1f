/*
 * Stand-in for the QQ open SDK (QQ, QZone and Tencent Weibo), which is not served here: QQ is not on
 * this device and its servers cannot be reached, so a login or share answers with an error.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
