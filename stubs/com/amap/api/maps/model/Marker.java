package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: a marker on the map. */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    /** Takes the marker off its map (see AMap.getMapScreenMarkers). */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    private boolean removed;

    /** Pins the marker to a screen point; with no map drawn it keeps its place. */
    public void setPositionByPixels(int x, int y) {
    }

    public void setToTop() {
    }

    public void setAnimation(com.amap.api.maps.model.animation.Animation animation) {
    }

    /** Nothing is drawn, so an animation ends at once; the listener hears nothing of it. */
    public void startAnimation() {
    }

    public void setAnimationListener(com.amap.api.maps.model.animation.Animation.AnimationListener listener) {
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
