/*
 * Wraps one page of order summaries read from a JSON payload. It exposes the orders through the
 * HasCollection interface and the paging data through HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class OrderListInfo implements HasPageInfo, HasCollection<OrderInfo> {
    @SerializedName("OrderInfoList")
    private List<OrderInfo> mOrderInfoList;
    @SerializedName("PageInfo")
    private PageInfo mPageInfo;

    /**
     * Shared static int codes. They are not final, so an assignment anywhere changes them for
     * every later reader, and this class never reads them itself.
     */
    public static int OrderNormal_In_ThreeMonth = 15;
    public static int OrderNormal_Before_ThreeMonth = 18;
    public static int OrderNormal_WaitPay = 13;
    public static int OrderNormal_All = 14;

    public static int OrderVouncher = 17;

    /**
     * Returns the stored list typed as a Collection, or null if the OrderInfoList key was absent.
     */
    @Override
    public Collection<OrderInfo> getList() {
        return mOrderInfoList;
    }

    public void setList(List<OrderInfo> orderInfoList) {
        this.mOrderInfoList = orderInfoList;
    }

    @Override
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.mPageInfo = pageInfo;
    }
}
