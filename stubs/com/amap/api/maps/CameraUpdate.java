package com.amap.api.maps;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: a camera move. */
public class CameraUpdate {
}
