package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: a location fix. */
public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
