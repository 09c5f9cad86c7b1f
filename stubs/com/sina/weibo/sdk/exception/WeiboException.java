/*
 * Stand-in for the old Sina Weibo SDK, which is not served here: the Weibo client is not on this
 * device and its servers cannot be reached, so authorising fails and nothing is posted.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
