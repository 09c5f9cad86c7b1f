package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the AMap location SDK's client, which is not served here: a start answers once with the platform's
 * last known location (network, then GPS); with none, or no permission, a failed fix (error code 12).
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (listener != null) {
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
            } else {
                fix.setLatitude(last.getLatitude());
                fix.setLongitude(last.getLongitude());
            }
            listener.onLocationChanged(fix);
        }
    }

    public void stopLocation() {
    }
}
