package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: see WeiboAPI. */
public class FriendshipsAPI extends WeiboAPI {
    public FriendshipsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void show(String sourceScreenName, long targetUid, RequestListener listener) {
        request(listener);
    }

    public void create(long uid, String screenName, RequestListener listener) {
        request(listener);
    }

    public void destroy(long uid, String screenName, RequestListener listener) {
        request(listener);
    }
}
