/*
 * Groups the location data of one result: a single point, a bounds box, a viewport box and a
 * location type string. Bounds and viewport are separate classes of the same shape, each made of a
 * Northeast and a Southwest corner, so a value of one cannot be passed where the other is
 * expected.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

public class GeoCodingGeometry {

    /**
     * Null until set, so reading its corners needs a null check first.
     */
    @SerializedName("bounds")
    private GeoCodingGeometryBounds mGeoCodingGeometryBounds;

    @SerializedName("location")
    private GeoCodingGeometryLocation mGeoCodingGeometryLocation;

    /**
     * A plain string, with no check against known values here.
     */
    @SerializedName("location_type")
    private String mLocationType;

    @SerializedName("viewport")
    private GeoCodingGeometryViewPort mGeoCodingGeometryViewPort;


    public void setGeoCodingGeometryBounds(GeoCodingGeometryBounds geoCodingGeometryBounds) {
        this.mGeoCodingGeometryBounds = geoCodingGeometryBounds;

    }

    public GeoCodingGeometryBounds getGeoCodingGeometryBounds() {
        return mGeoCodingGeometryBounds;
    }

    public void setGeoCodingGeometryLocation(GeoCodingGeometryLocation geoCodingGeometryLocation) {
        this.mGeoCodingGeometryLocation = geoCodingGeometryLocation;
    }

    public GeoCodingGeometryLocation getGeoCodingGeometryLocation() {
        return mGeoCodingGeometryLocation;
    }

    public void setLocationType(String locationType) {
        this.mLocationType = locationType;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public void setGeoCodingGeometryViewPort(GeoCodingGeometryViewPort geoCodingGeometryViewPort) {
        this.mGeoCodingGeometryViewPort = geoCodingGeometryViewPort;
    }

    public GeoCodingGeometryViewPort getGeoCodingGeometryViewPort() {
        return mGeoCodingGeometryViewPort;
    }

}
