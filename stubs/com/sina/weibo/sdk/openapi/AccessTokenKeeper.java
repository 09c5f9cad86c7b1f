/*
 * Stand-in for the old Sina Weibo SDK, which is not served here: the Weibo client is not on this
 * device and its servers cannot be reached, so authorising fails and nothing is posted.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the access token in the app's preferences. */
public class AccessTokenKeeper {
    private static final String PREFERENCES = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid()).putLong("expires_in", token.getExpiresTime()).apply();
    }

    /** The kept token; none is ever granted here, so it is never valid. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return prefs.contains("uid") ? Oauth2AccessToken.parseAccessToken(null) : null;
    }
}
