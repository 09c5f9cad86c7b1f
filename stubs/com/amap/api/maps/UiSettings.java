package com.amap.api.maps;

/** Stand-in for the AMap map SDK (com.amap.api.maps), which is not served here and draws no map: the map's control settings. */
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
