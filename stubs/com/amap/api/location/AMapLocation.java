package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: a location fix. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    // The SDK answers "" for a part of the address it doesn't know.
    private String poiName = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private int errorCode;
    private int trustedLevel;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }
}
