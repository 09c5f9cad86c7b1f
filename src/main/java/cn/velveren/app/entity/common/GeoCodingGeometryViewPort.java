/*
 * Holds a viewport box as northeast and southwest corners. It matches GeoCodingGeometryBounds
 * field for field yet is a separate type, so GeoCodingGeometry keeps its viewport and bounds
 * apart.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

public class GeoCodingGeometryViewPort {

    /**
     * Null until set, and no ordering between the two corners is checked.
     */
    @SerializedName("northeast")
    private GeoCodingGeometryNortheast mGeoCodingGeometryNortheast;

    @SerializedName("southwest")
    private GeoCodingGeometrySouthwest mGeoCodingGeometrySouthwest;

    public void setGeoCodingGeometryNortheast(GeoCodingGeometryNortheast geoCodingGeometryNortheast) {
        this.mGeoCodingGeometryNortheast = geoCodingGeometryNortheast;
    }

    public GeoCodingGeometryNortheast getGeoCodingGeometryNortheast () {
        return mGeoCodingGeometryNortheast;
    }

    public void setGeoCodingGeometrySouthwest(GeoCodingGeometrySouthwest geoCodingGeometrySouthwest) {
        this.mGeoCodingGeometrySouthwest = geoCodingGeometrySouthwest;
    }

    public GeoCodingGeometrySouthwest getGeoCodingGeometrySouthwest () {
        return mGeoCodingGeometrySouthwest;
    }

}
