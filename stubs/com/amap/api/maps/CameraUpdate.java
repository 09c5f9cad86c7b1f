package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: a camera move, to a place when it names one. */
public class CameraUpdate {
    final LatLng target;

    public CameraUpdate() {
        this(null);
    }

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
