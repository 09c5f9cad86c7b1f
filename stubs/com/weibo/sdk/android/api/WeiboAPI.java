package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here. Weibo's service can't be reached from here: every request answers onError, so that the
 * calling screens show their failure. As the SDK's requests do, it answers on a worker thread of its own (the callers prepare a Looper there).
 */
public abstract class WeiboAPI {
    public enum COMMENTS_TYPE { NONE, CUR_STATUSES, ORIGAL_STATUSES, BOTH }

    protected final Oauth2AccessToken accessToken;

    protected WeiboAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected void request(RequestListener listener) {
        Thread worker = new Thread(() -> listener.onError(new WeiboException("Weibo is not available here")), "weibo-request");
        worker.setDaemon(true);
        worker.start();
    }
}
