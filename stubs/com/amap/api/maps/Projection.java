package com.amap.api.maps;

import android.graphics.Point;
import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: every place lies at the screen's origin, and the origin is the camera's target. */
public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point(0, 0);
    }

    public LatLng fromScreenLocation(Point point) {
        return map.getCameraPosition().target;
    }
}
