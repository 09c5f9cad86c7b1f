package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which is not served here: crash reporting is not rebuilt; starting it does nothing. */
public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
