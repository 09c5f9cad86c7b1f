/*
 * Holds one entry of the list kept by OrderTrackOrderLogListInfo as four strings read from JSON by
 * key, with plain accessors. Unlike the order classes, it does not implement Serializable.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class OrderTrackOrderLogInfo {
    @SerializedName("Provider")
    private String mProvider;
    @SerializedName("OrderOperator")
    private String mOrderOperator;
    /**
     * The time stays as received text, so sorting entries by time would first need parsing it.
     */
    @SerializedName("OperateTime")
    private String mOperateTime;
    @SerializedName("OperateDetail")
    private String mOperateDetail;

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setOrderOperator(String orderOperator) {
        this.mOrderOperator = orderOperator;
    }

    public String getOrderOperator() {
        return mOrderOperator;
    }

    public void setOperateTime(String operateTime) {
        this.mOperateTime = operateTime;
    }

    public String getOperateTime() {
        return mOperateTime;
    }

    public void setOperateDetail(String operateDetail) {
        this.mOperateDetail = operateDetail;
    }

    public String getOperateDetail() {
        return mOperateDetail;
    }
}
