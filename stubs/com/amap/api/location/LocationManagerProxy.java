package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: its "lbs" provider answers a
 * request once with the platform's last known location (see AMapLocation.lastKnown).
 */
public class LocationManagerProxy {
    private final Context context;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
    }

    public boolean isProviderEnabled(String provider) {
        return "lbs".equals(provider);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        listener.onLocationChanged(AMapLocation.lastKnown(context));
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destory() {
    }
}
