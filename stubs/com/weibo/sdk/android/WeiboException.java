package com.weibo.sdk.android;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: a failed Weibo request. */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
