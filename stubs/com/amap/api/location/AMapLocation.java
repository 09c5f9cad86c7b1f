package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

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

    /**
     * The platform's last known location (network, then GPS), its province, city and district from the platform's
     * geocoder; with none, or no permission, a failed fix (error code 12).
     */
    static AMapLocation lastKnown(Context context) {
        AMapLocation fix = new AMapLocation("lbs");
        Location last = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (RuntimeException e) {
            // no permission or no location service: a failed fix
        }
        if (last == null) {
            fix.setErrorCode(12);
            return fix;
        }
        fix.setLatitude(last.getLatitude());
        fix.setLongitude(last.getLongitude());
        fix.setTime(last.getTime());
        try {
            List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                fix.province = address.getAdminArea() == null ? "" : address.getAdminArea();
                fix.city = address.getLocality() == null ? "" : address.getLocality();
                fix.district = address.getSubLocality() == null ? "" : address.getSubLocality();
            }
        } catch (Exception e) {
            // no geocoder here: the address parts stay unknown ("")
        }
        return fix;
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
