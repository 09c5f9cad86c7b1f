/*
 * Forms the top of a geocoding reply: a status string and a list of results, each a
 * GeoCodingAddressComponetsObject that in turn holds geometry and address parts, tagged with the
 * lower-case keys results and status.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoCodingAddress implements Serializable{
     @SerializedName("results")
     private List<GeoCodingAddressComponetsObject> mGeoCodingAddressComponetsObjects ;

    /**
     * Kept as raw text, with no check against known values here.
     */
    @SerializedName("status")
    private String mStatus;

    public void setGeoCodingAddressComponetsObjects (List<GeoCodingAddressComponetsObject> geoCodingAddressComponetsObjects) {
        this.mGeoCodingAddressComponetsObjects = geoCodingAddressComponetsObjects;
    }

    public List<GeoCodingAddressComponetsObject> getGeoCodingAddressComponetsObjects() {
        return mGeoCodingAddressComponetsObjects;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

}
