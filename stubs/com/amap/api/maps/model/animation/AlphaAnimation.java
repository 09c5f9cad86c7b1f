package com.amap.api.maps.model.animation;

/** Stand-in for the AMap map SDK's marker animations, which are not served here (no map is drawn). */
public class AlphaAnimation extends Animation {
    public AlphaAnimation(float from, float to) {
    }
}
