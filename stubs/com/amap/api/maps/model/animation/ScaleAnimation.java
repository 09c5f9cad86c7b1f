package com.amap.api.maps.model.animation;

/** Stand-in for the AMap map SDK's marker animations, which are not served here (no map is drawn). */
public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
