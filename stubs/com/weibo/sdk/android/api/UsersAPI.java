package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: see WeiboAPI. */
public class UsersAPI extends WeiboAPI {
    public UsersAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void show(long uid, RequestListener listener) {
        request(listener);
    }
}
