package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: see WeiboAPI. */
public class CommentsAPI extends WeiboAPI {
    public CommentsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void create(String comment, long id, boolean commentOri, RequestListener listener) {
        request(listener);
    }
}
