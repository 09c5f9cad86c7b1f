/*
 * Stand-in for the old Sina Weibo SDK, which is not served here: the Weibo client is not on this
 * device and its servers cannot be reached, so authorising fails and nothing is posted.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Single sign-on through the Weibo client, else its web page: neither can be had, so it fails. */
public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not installed and its server cannot be reached"));
    }

    /** No authorisation was started in another screen: there is no answer to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
