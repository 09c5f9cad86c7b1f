package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask, which is not served here. Nothing is paid: every order comes back
 * unpaid, with the status the caller reads as cancelled ("6001").
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={unpaid: no payment service here};result={}";
    }
}
