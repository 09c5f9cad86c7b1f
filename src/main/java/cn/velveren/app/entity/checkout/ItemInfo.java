/*
 * Describes one checkout item: ID, name, code, an int item type, a warehouse name and a quantity,
 * each with a plain getter and setter. Unlike most types here it declares no serialVersionUID, so
 * Java computes one from the class shape, and changing its fields changes that value.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ItemInfo implements Serializable{

    @SerializedName("ID")
    private int mID;
    
    @SerializedName("Name")
    private String mName;
    
    @SerializedName("Code")
    private String mCode;
    
    /**
     * ItemType is a raw int, and this class defines no constants for it.
     */
    @SerializedName("ItemType")
    private int mItemType;

    @SerializedName("WarHouseName")
    private String mWarHouseName;
   
    /**
     * Quantity is stored as given, so 0 or negative values are kept without complaint.
     */
    @SerializedName("Quantity")
    private int mQuantity;
    
    public void setWarHouseName(String warHouseName) {

        this.mWarHouseName = warHouseName;

    }

    public String getWarHouseName() {

        return mWarHouseName;

    }

    
    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }

    public int getQuantity() {
        return mQuantity;
    }

    
    
    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }
    
    public int getItemType() {
        return mItemType;
    }
    
    public void setID(int iD) {
        this.mID = iD;
    }
    
    public int getID() {
        return mID;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
