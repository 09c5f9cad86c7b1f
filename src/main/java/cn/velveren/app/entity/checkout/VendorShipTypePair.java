/*
 * Groups VendorSysNo, ShippingTypeID and SellerType as public int fields with no accessors, so
 * callers read and write them directly; unset fields read as 0.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class VendorShipTypePair implements Serializable {

    private static final long serialVersionUID = -7759797882893148287L;

    //<editor-fold desc="Field">
    @SerializedName("VendorSysNo")
    public int VendorSysNo;

    @SerializedName("ShippingTypeID")
    public int ShippingTypeID;

    @SerializedName("SellerType")
    public int SellerType;
    //</editor-fold>
}
