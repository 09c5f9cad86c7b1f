package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's client, which is not served here: a start answers once with the platform's
 * last known location (see AMapLocation.lastKnown).
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (listener != null) {
            listener.onLocationChanged(AMapLocation.lastKnown(context));
        }
    }

    public void stopLocation() {
    }
}
