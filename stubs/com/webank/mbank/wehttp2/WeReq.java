package com.webank.mbank.wehttp2;

import java.io.IOException;

/** Stand-in for the face-verify SDK's request (its internals are not served): its address, and how it answers. */
public class WeReq {
    public enum ErrType { NETWORK, SERVER, LOCAL }

    public interface Callback<T> {
        void onStart(WeReq req);

        void onFinish();

        void onFailed(WeReq req, ErrType type, int code, String msg, IOException e);

        void onSuccess(WeReq req, T response);
    }

    private final String url;

    public WeReq(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
