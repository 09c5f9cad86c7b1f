/*
 * Pairs an order number with its list of OrderTrackOrderLogInfo entries, both read from JSON by
 * key.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class OrderTrackOrderLogListInfo {
    /**
     * The key is spelled SoNumber, which differs in case from the SONumber key used by OrderInfo.
     * Each class must keep its own spelling for its field to be filled.
     */
    @SerializedName("SoNumber")
    private int mSONumber;
    @SerializedName("OrderLogs")
    private List<OrderTrackOrderLogInfo> mOrderLogs;

    public void setSONumber(int sONumber) {
        this.mSONumber = sONumber;
    }

    public int getSONumber() {
        return mSONumber;
    }

    public void setOrderLogs(List<OrderTrackOrderLogInfo> orderLogs) {
        this.mOrderLogs = orderLogs;
    }

    public List<OrderTrackOrderLogInfo> getOrderLogs() {
        return mOrderLogs;
    }
}
