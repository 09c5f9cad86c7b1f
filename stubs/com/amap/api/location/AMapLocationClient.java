package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's client, which is not served here: there is no location service, so a
 * start answers once with a failed fix (error code 12, no permission or service).
 */
public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (listener != null) {
            AMapLocation fix = new AMapLocation("lbs");
            fix.setErrorCode(12);
            listener.onLocationChanged(fix);
        }
    }

    public void stopLocation() {
    }
}
