package com.amap.api.maps.model.animation;

/** Stand-in for the AMap map SDK's marker animations, which are not served here (no map is drawn). */
public class TranslateAnimation extends Animation {
    public TranslateAnimation(com.amap.api.maps.model.LatLng target) {
    }
}
