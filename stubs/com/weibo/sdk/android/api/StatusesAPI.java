package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: see WeiboAPI. */
public class StatusesAPI extends WeiboAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void repost(long id, String status, COMMENTS_TYPE commentType, RequestListener listener) {
        request(listener);
    }
}
