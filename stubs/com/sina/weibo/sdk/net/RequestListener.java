/*
 * Stand-in for the old Sina Weibo SDK, which is not served here: the Weibo client is not on this
 * device and its servers cannot be reached, so authorising fails and nothing is posted.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
