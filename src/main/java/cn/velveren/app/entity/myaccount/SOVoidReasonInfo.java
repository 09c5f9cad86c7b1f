/*
 * Holds one void-reason choice: an ID and a description read from the JSON keys ID and
 * Description.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class SOVoidReasonInfo {
    @SerializedName("ID")
    private int mID;
    @SerializedName("Description")
    private String mDescription;
    /**
     * The accessors are named ReasonID and ReasonDescription, while the fields and keys are ID and
     * Description.
     */
    public int getReasonID() {
        return mID;
    }
    
    public void setReasonID(int ReasonID) {
        this.mID = ReasonID;
    }
    
    public String getReasonDescription() {
        return mDescription;
    }
    
    public void setReasonDescription(String ReasonDescription) {
        this.mDescription = ReasonDescription;
    }
    
}
