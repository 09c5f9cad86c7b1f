package com.baidu.android.pushservice;

import android.content.Context;

/** Stand-in for Baidu push (com.baidu.android.pushservice), which is not served here: no push service starts. */
public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
