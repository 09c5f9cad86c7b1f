/*
 * Groups order tracking data under one warehouse: an order-level log object, a list of per-package
 * log groups (OrderTrackPackageLogListInfo), and the warehouse's name and number. Each is bound to
 * a JSON key by @SerializedName. The getters return the held references without copying them, so
 * callers share the lists with this object.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class OrderTrackWarehouseInfo {
    @SerializedName("OrderList")
    private OrderTrackOrderLogListInfo     mOrderList;
    /**
     * Each element carries its own package number, details and logs, so one warehouse can report
     * several packages.
     */
    @SerializedName("PackageList")
    private List<OrderTrackPackageLogListInfo> mPackageList;
    @SerializedName("WarehouseName")
    private String                            mWarehouseName;
    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    @SerializedName("WarehouseSysNo")
    private int                               mWarehouseSysNo;

    public void setOrderList(OrderTrackOrderLogListInfo info) {
        mOrderList = info;
    }

    public OrderTrackOrderLogListInfo getOrderList() {
        return mOrderList;
    }
    public void setPackageList(List<OrderTrackPackageLogListInfo> info) {
        mPackageList = info;
    }

    public List<OrderTrackPackageLogListInfo> getPackageList() {
        return mPackageList;
    }

    public void setWarehouseName(String name) {
        mWarehouseName = name;
    }

    public String getWarehouseName() {
        return mWarehouseName;
    }

    public void setWarehouseSysNo(int no) {
        mWarehouseSysNo = no;
    }

    public int getWarehouseSysNo() {
        return mWarehouseSysNo;
    }

}
