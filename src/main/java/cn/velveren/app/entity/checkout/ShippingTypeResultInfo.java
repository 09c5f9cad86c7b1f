/*
 * Carries a shipping query result: whatever CommonResultInfo provides, plus a list of delivery
 * time ranges and a split type code, behind plain accessors.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.CommonResultInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShippingTypeResultInfo extends CommonResultInfo implements Serializable {

    /**
     * The SPLIT_TYPE_ codes 0 to 2 are plain ints; an unset mSplitType reads as 0, the same as
     * SPLIT_TYPE_NONE.
     */
    public static final int SPLIT_TYPE_NONE = 0;

    public static final int SPLIT_TYPE_FORCE = 1;

    public static final int SPLIT_TYPE_OPTIONAL = 2;

    private static final long serialVersionUID = -6411715951844682154L;

    //<editor-fold desc="Field">
    @SerializedName("TimeRangeList")
    private List<DeliveryTimeRangeInfo> mDeliveryTimeRangeInfoList;

    @SerializedName("SplitType")
    private int mSplitType;
    //</editor-fold>

    //<editor-fold desc="GetterAndSetter">
    public void setDeliveryTimeRangeInfoList(List<DeliveryTimeRangeInfo> deliveryTimeRangeInfoList) {
        this.mDeliveryTimeRangeInfoList = deliveryTimeRangeInfoList;
    }

    public List<DeliveryTimeRangeInfo> getDeliveryTimeRangeInfoList() {
        return mDeliveryTimeRangeInfoList;
    }

    public void setSplitType(int splitType) {
        this.mSplitType = splitType;
    }

    public int getSplitType() {
        return mSplitType;
    }
    //</editor-fold>
}
