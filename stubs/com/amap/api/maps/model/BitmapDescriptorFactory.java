package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int id) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(android.view.View view) {
        return new BitmapDescriptor();
    }
}
