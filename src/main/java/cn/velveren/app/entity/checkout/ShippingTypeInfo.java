/*
 * Describes one shipping option as a Serializable bean of id, name, price and delivery date, with
 * plain accessors and no logic. ShippingTypeDetailInfo extends it, and VendorShipTypeInfo holds
 * one as its value.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ShippingTypeInfo implements Serializable {

    private static final long serialVersionUID = 4531724733270541937L;

    //<editor-fold desc="Field">
    @SerializedName("DeliveryDate")
    private String mDeliveryDate;

    @SerializedName("ShipTypeId")
    private int mShipTypeId;

    @SerializedName("ShipTypeName")
    private String mShipTypeName;

    /**
     * Private, so ShippingTypeDetailInfo reaches it only through these accessors.
     */
    @SerializedName("ShippingPrice")
    private double mShippingPrice;
    //</editor-fold>

    //<editor-fold desc="GetterAndSetter">
    public int getShipTypeId() {
        return mShipTypeId;
    }

    public void setShipTypeId(int shipTypeId) {
        this.mShipTypeId = shipTypeId;
    }

    public String getShipTypeName() {
        return mShipTypeName;
    }

    public void setShipTypeName(String shipTypeName) {
        this.mShipTypeName = shipTypeName;
    }

    public double getShippingPrice() {
        return mShippingPrice;
    }

    public void setShippingPrice(double shippingPrice) {
        this.mShippingPrice = shippingPrice;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.mDeliveryDate = deliveryDate;
    }
    //</editor-fold>

}
