package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: a marker on the map. */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
