package com.amap.api.location;

import android.content.Context;

/** Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: no location provider runs here, so no fix ever comes. */
public class LocationManagerProxy {
    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
    }

    public boolean isProviderEnabled(String provider) {
        return false;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destory() {
    }
}
