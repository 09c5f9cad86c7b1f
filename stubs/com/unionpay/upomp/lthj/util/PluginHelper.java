package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay UPOMP plug-in launcher, which is not served here. There is no plug-in
 * to pay with: it answers at once with RESULT_CANCELED (unpaid) through the caller's
 * onActivityResult.
 */
public final class PluginHelper {
    private PluginHelper() {
    }

    public static void LaunchPlugin(Activity activity, Bundle bundle) {
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
            m.setAccessible(true);
            m.invoke(activity, 10, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
