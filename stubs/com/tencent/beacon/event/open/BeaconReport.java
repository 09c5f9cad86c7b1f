package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;

import java.util.UUID;

/**
 * Stand-in for the Beacon analytics SDK, which is not served here: analytics are not rebuilt; the device id it
 * hands out is a random one made once per process.
 */
public final class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private final Qimei qimei = new Qimei(UUID.randomUUID().toString().replace("-", ""));

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setChannelID(String channel) {
    }

    public void setStrictMode(boolean strict) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
    }

    public Qimei getQimei() {
        return qimei;
    }

    public void getQimei(IAsyncQimeiListener listener) {
        listener.onQimeiDispatch(qimei);
    }
}
