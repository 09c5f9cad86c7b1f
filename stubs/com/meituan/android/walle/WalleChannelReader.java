package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader, which is not served here: it reads the channel written into the APK's
 * signing block; a build run here carries none, so there is no channel.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
