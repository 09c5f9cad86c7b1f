package com.amap.api.location;

import android.location.LocationListener;

/** Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: receives fixes. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    /** The newer SDK's listeners take AMap fixes only. */
    @Override
    default void onLocationChanged(android.location.Location location) {
    }
}
