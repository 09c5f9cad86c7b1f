package com.amap.api.location;

/** Stand-in for the AMap location SDK's request settings, which is not served here: the settings are kept. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    /**
     * Fields not given a start value here start at 0 or false, whereas the SDK's option starts
     * with a 2000 ms interval, a 30000 ms timeout and address lookup on.
     */
    private boolean gpsFirst;
    private long httpTimeOut;
    private long interval;
    private boolean needAddress;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean sensorEnable;
    private boolean wifiScan;
    private boolean locationCacheEnable;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public static void setLocationProtocol(AMapLocationProtocol value) {
        protocol = value;
    }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode v) { locationMode = v; }
    public boolean isGpsFirst() { return gpsFirst; }
    public void setGpsFirst(boolean v) { gpsFirst = v; }
    public long getHttpTimeOut() { return httpTimeOut; }
    public void setHttpTimeOut(long v) { httpTimeOut = v; }
    public long getInterval() { return interval; }
    public void setInterval(long v) { interval = v; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean v) { needAddress = v; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean v) { onceLocation = v; }
    public boolean isOnceLocationLatest() { return onceLocationLatest; }
    public void setOnceLocationLatest(boolean v) { onceLocationLatest = v; }
    public boolean isSensorEnable() { return sensorEnable; }
    public void setSensorEnable(boolean v) { sensorEnable = v; }
    public boolean isWifiScan() { return wifiScan; }
    public void setWifiScan(boolean v) { wifiScan = v; }
    public boolean isLocationCacheEnable() { return locationCacheEnable; }
    public void setLocationCacheEnable(boolean v) { locationCacheEnable = v; }
    public GeoLanguage getGeoLanguage() { return geoLanguage; }
    public void setGeoLanguage(GeoLanguage v) { geoLanguage = v; }
}
