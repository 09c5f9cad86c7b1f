package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: a marker's icon. */
public class BitmapDescriptor {
}
