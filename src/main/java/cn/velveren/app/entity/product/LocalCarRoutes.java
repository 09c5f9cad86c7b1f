package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Localsearch route information object.
 */
public class LocalCarRoutes implements Serializable {

    private static final long serialVersionUID = -3221418406869868919L;

    /**
     * These keys are lower-case with underscores, unlike most entities here. legs stays null when
     * unset.
     */
    @SerializedName("legs")
    private List<LocalCarLegs> legs;

    /**
     * overview_polyline maps to overviewPolyline only through this annotation. Changing the key
     * string breaks the mapping.
     */
    @SerializedName("overview_polyline")
    private LocalCarPolyline overviewPolyline;

    /**
     * @return the legs
     */
    public List<LocalCarLegs> getLegs() {
        return legs;
    }

    /**
     * @param legs the legs to set
     */
    public void setLegs(List<LocalCarLegs> legs) {
        this.legs = legs;
    }

    /**
     * @return the overviewPolyline
     */
    public LocalCarPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    /**
     * @param overviewPolyline the overviewPolyline to set
     */
    public void setOverviewPolyline(LocalCarPolyline overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
