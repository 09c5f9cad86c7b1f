package com.weibo.sdk.android;

/** Stand-in for the old Weibo SDK (com.weibo.sdk.android), which is not served here: an access token and its expiry time. */
public class Oauth2AccessToken {
    private final String token;
    private final String expiresTime;

    public Oauth2AccessToken(String token, String expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresTime() {
        return expiresTime;
    }
}
