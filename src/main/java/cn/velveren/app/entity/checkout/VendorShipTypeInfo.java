/*
 * Pairs an int key with a ShippingTypeInfo value and offers getters only, with no setters
 * declared; the value may be any subclass instance, such as a ShippingTypeDetailInfo.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class VendorShipTypeInfo implements Serializable {

    private static final long serialVersionUID = -8757248350206891171L;

    //<editor-fold desc="Field">
    @SerializedName("Key")
    private int mKey;

    @SerializedName("Value")
    private ShippingTypeInfo mValue;
    //</editor-fold>

    //<editor-fold desc="GetterAndSetter">
    public int getKey() {
        return mKey;
    }

    public ShippingTypeInfo getValue() {
        return mValue;
    }
    //</editor-fold>

}
