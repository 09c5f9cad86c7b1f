/*
 * Holds a box as two corners, a GeoCodingGeometryNortheast and a GeoCodingGeometrySouthwest, each
 * with BigDecimal lat and lng; GeoCodingGeometry keeps one as its bounds. Nothing here checks that
 * the northeast corner lies north and east of the southwest one.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

public class GeoCodingGeometryBounds{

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

    public GeoCodingGeometrySouthwest getGeoCodingGeometrySouthwest() {
        return mGeoCodingGeometrySouthwest;
    }

}
