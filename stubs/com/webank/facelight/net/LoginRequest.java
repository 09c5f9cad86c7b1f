package com.webank.facelight.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

/**
 * Stand-in for the face-verify SDK's login request (its internals are not served). The verification service is
 * not rebuilt and can't be reached here, so a login fails at once, as on no network.
 */
public final class LoginRequest {
    private LoginRequest() {
    }

    public static class LoginResponse {
        public String enMsg;
    }

    public static void requestExec(WeOkHttp client, String url, WeReq.Callback<LoginResponse> callback) {
        WeReq req = new WeReq(client.config().getBaseUrl() + url);
        callback.onStart(req);
        callback.onFailed(req, WeReq.ErrType.NETWORK, -1, "face verification service unavailable", null);
        callback.onFinish();
    }
}
