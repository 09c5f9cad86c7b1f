package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.ErrorInfo;

/** Stand-in for the face-verify SDK's listener (the SDK's internals are not served): told how its login went. */
public interface VerifyListener {
    void onLoginSuccess();

    void onLoginFailed(ErrorInfo errorInfo);
}
