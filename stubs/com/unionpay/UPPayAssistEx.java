package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for UnionPay's UPPayAssistEx, which is not served here: the payment plug-in is never
 * installed, so a payment answers PLUGIN_NOT_FOUND and stays unpaid.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
