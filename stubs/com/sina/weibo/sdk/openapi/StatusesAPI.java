/*
 * Stand-in for the old Sina Weibo SDK, which is not served here: the Weibo client is not on this
 * device and its servers cannot be reached, so authorising fails and nothing is posted.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/** Posting a status: the server cannot be reached, so every post fails. */
public class StatusesAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
    }

    public void uploadUrlText(String status, String imageUrl, String imageId, String lat, String lon,
            RequestListener listener) {
        listener.onWeiboException(new WeiboException("the Weibo server cannot be reached"));
    }
}
