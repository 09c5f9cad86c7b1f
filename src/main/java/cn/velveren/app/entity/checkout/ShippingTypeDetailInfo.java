/*
 * Extends ShippingTypeInfo with delivery detail: a delivery type code, a time-range string, a
 * self-pickup flag and a description, added to the inherited id, name, price and date. It is
 * Serializable through its parent and declares its own serialVersionUID.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ShippingTypeDetailInfo extends ShippingTypeInfo {
    /**
     * The DELIVERY_TYPE_ codes 0 to 4 are plain ints, and nothing here checks that mDeliveryType
     * holds one of them; an unset field reads as 0, the same as the first code.
     */
    public static final int DELIVERY_TYPE_NO_APPOINTMENT = 0;

    public static final int DELIVERY_TYPE_ONCE_PER_DAY = 1;

    public static final int DELIVERY_TYPE_TWICE_PER_DAY = 2;

    public static final int DELIVERY_TYPE_CAN_SHIP_ALL_THE_TIME = 3;

    public static final int DELIVERY_TYPE_SEVERAL_TIMES_PER_DAY = 4;

    public static final int GET_SELF_TYPE_CUSTOMER = 1;

    public static final int GET_SELF_TYPE_SCHOOL = 2;

    private static final long serialVersionUID = -1447861029736304036L;

    @SerializedName("DeliveryType")
    private int mDeliveryType;

    @SerializedName("DeliveryTimeRange")
    private String mDeliveryTimeRange;

    @SerializedName("IsGetSelf")
    private int mIsGetSelf;

    @SerializedName("ShipTypeDesc")
    private String mShipTypeDesc;

    public String getShipTypeDesc() {
        return mShipTypeDesc;
    }

    public void setShipTypeDesc(String shipTypeDesc) {
        this.mShipTypeDesc = shipTypeDesc;
    }

    public int getDeliveryType() {
        return mDeliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.mDeliveryType = deliveryType;
    }

    public int getIsGetSelf() {
        return mIsGetSelf;
    }

    public void setIsGetSelf(int isGetSelf) {
        this.mIsGetSelf = isGetSelf;
    }

    public String getDeliveryTimeRange() {
        return mDeliveryTimeRange;
    }

    public void setDeliveryTimeRange(String deliveryTimeRange) {
        this.mDeliveryTimeRange = deliveryTimeRange;
    }

}
