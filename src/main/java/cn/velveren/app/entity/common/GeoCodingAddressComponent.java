/*
 * Holds one named part of an address: a long name, a short name and a list of type strings, under
 * snake_case keys. GeoCodingAddressComponetsObject keeps a list of these.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class GeoCodingAddressComponent{

     @SerializedName("long_name")
     private String mLongName;

    @SerializedName("short_name")
    private String mShortName;

    /**
     * A single part can carry several type strings; the list is null until set.
     */
    @SerializedName("types")
    private List<String> mTypes;

    public void setLongName(String longName) {
        this.mLongName = longName;
    }

    public String getLongName() {
        return mLongName ;
    }

    public void setShortName(String shortName) {
        this.mShortName = shortName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setTypes(List<String> types) {
        this.mTypes = types;
    }

    public List<String> getTypes() {
        return mTypes;
    }

}
