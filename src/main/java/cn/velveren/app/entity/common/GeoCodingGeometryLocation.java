/*
 * Holds a single point as BigDecimal latitude and longitude, which keep decimal digits without
 * binary rounding; each is null until set.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.math.BigDecimal;

public class GeoCodingGeometryLocation {
    @SerializedName("lat")
    private BigDecimal mLat;

    @SerializedName("lng")
    private BigDecimal mLng;

    public void setLat(BigDecimal lat) {
        this.mLat = lat;
    }

    public BigDecimal getLat() {
        return mLat;
    }

    public void setLng(BigDecimal lng) {
        this.mLng = lng;
    }

    public BigDecimal getLng() {
        return mLng;
    }

}
