/*
 * Holds what the app reports about itself. The package-private constructor fixes the app version,
 * system version, device code and language. The setters fill in location and network type later,
 * and toString turns the whole object into one JSON string.
 */
package com.mivilor.main.core.app;

import com.google.gson.Gson;

/**
 * What the app tells the server about itself in each request's clientInfo header, as JSON.
 */
public class ClientInfo {
    public static final String LANGUAGE_KEY = "core.language";
    private String clientAppVersion;
    /**
     * These fixed values are never changed by any method here; unionKey starts as an empty string
     * rather than null, so it is always written to the JSON.
     */
    private String clientSystem = "android";
    private String clientVersion;
    private String deviceCode;
    private String traderName = "samclub";
    private String unionKey = "";
    private String language;
    private String latitude;
    private String longitude;
    private String nettype;

    ClientInfo(String appVersion, String systemVersion, String deviceCode, String language) {
        this.clientAppVersion = appVersion;
        this.clientVersion = systemVersion;
        this.deviceCode = deviceCode;
        this.language = language;
    }

    public String getClientAppVersion() {
        return clientAppVersion;
    }

    public String getClientSystem() {
        return clientSystem;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getTraderName() {
        return traderName;
    }

    public String getUnionKey() {
        return unionKey;
    }

    public String getLanguage() {
        return language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    @Override
    public String toString() {
        // Gson skips static fields such as LANGUAGE_KEY and, by default, null fields, so latitude,
        // longitude and nettype are left out until their setters are called.
        return new Gson().toJson(this);
    }
}
