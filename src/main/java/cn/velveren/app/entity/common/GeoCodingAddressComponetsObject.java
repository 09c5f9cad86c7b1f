/*
 * Holds one geocoding result from GeoCodingAddress's results list: a formatted address string, a
 * GeoCodingGeometry, the result's type strings and a list of GeoCodingAddressComponent parts.
 * Callers walk down from here, to the geometry for coordinates or to the component list for
 * individual parts.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class GeoCodingAddressComponetsObject {

     @SerializedName("formatted_address")
     private String mFormattedAddress ;

    @SerializedName("geometry")
     private GeoCodingGeometry mGeoCodingGeometry ;

     /**
      * These types describe the whole result and are separate from the types each
      * GeoCodingAddressComponent carries under the same key.
      */
     @SerializedName("types")
     private List<String> mTypes ;

    @SerializedName("address_components")
    private List<GeoCodingAddressComponent> mGeoCodingAddressComponents;

    public void setGeoCodingAddressComponents(List<GeoCodingAddressComponent> geoCodingAddressComponents) {
        this.mGeoCodingAddressComponents = geoCodingAddressComponents;
    }

    public List<GeoCodingAddressComponent> getGeoCodingAddressComponents() {
        return mGeoCodingAddressComponents;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.mFormattedAddress = formattedAddress;
    }

    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    public void setTypes(List<String> types) {
        this.mTypes = types;
    }

    public List<String> getTypes() {
        return mTypes;
    }

    public void setGeoCodingGeometry(GeoCodingGeometry geoCodingGeometry) {

        this.mGeoCodingGeometry=geoCodingGeometry;
    }

    public GeoCodingGeometry getGeoCodingGeometry() {
        return mGeoCodingGeometry;
    }
}
