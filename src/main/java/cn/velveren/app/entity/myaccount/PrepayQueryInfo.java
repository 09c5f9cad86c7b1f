/*
 * Holds the parameters of a prepaid-log query: the customer ID as text, the paging data and a
 * PrepayLogType filter, each bound to a JSON key. The fields are public and also reachable through
 * getters and setters.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class PrepayQueryInfo implements Serializable {
    private static final long serialVersionUID = -8511700604914480183L;
    /**
     * The customer ID is a String here, while PrepayLogInfo holds it as an int.
     */
    @SerializedName("CustomerID")
    public String             customerID;
    /**
     * The JSON key is PagingInfo, not PageInfo as in the list result classes, although the type is
     * the same PageInfo.
     */
    @SerializedName("PagingInfo")
    public PageInfo           pageInfo;
    /**
     * Typed with the enum rather than an int code, unlike PrepayLogInfo.logType.
     */
    @SerializedName("QueryLogType")
    public PrepayLogType      queryLogType;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PrepayLogType getQueryLogType() {
        return queryLogType;
    }

    public void setQueryLogType(PrepayLogType queryLogType) {
        this.queryLogType = queryLogType;
    }
}
