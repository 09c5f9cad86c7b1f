/*
 * Holds the southwest corner of a bounds or viewport box, with the same BigDecimal lat and lng
 * shape as the northeast corner but kept as its own type.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.math.BigDecimal;

public class GeoCodingGeometrySouthwest{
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
