/*
 * Request body for a group-buy order: the customer as both an ID and a system number, a phone, the
 * group-buy system number, a pay type ID and a quantity. All fields are independent getter/setter
 * pairs with no checks. A Qty of 0 or below, or a GroupBuySysNo left at 0, passes through
 * unchanged.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GroupOrderReqCriteria implements Serializable {
    private static final long serialVersionUID = 6155726882324339290L;
    
    @SerializedName("CustomerID")
    private String CustomerID;
    
    @SerializedName("Phone")
    private String Phone;
    
    @SerializedName("GroupBuySysNo")
    private int GroupBuySysNo;
    
    /**
     * PayTypeID is a bare int. Nothing in this class links it to a PayTypeInfo or checks that it
     * matches one.
     */
    @SerializedName("PayTypeID")
    private int PayTypeID;
    
    @SerializedName("Qty")
    private int Qty;
    
    @SerializedName("CustomerSysNo")
    private int CustomerSysNo;
    
    public String getPhone() {
        return Phone;
    }
    public void setPhone(String phone) {
        Phone = phone;
    }
    public int getGroupBuySysNo() {
        return GroupBuySysNo;
    }
    public void setGroupBuySysNo(int groupBuySysNo) {
        GroupBuySysNo = groupBuySysNo;
    }
    public int getQty() {
        return Qty;
    }
    public void setQty(int qty) {
        Qty = qty;
    }
    public int getPayTypeID() {
        return PayTypeID;
    }
    public void setPayTypeID(int payTypeID) {
        PayTypeID = payTypeID;
    }
    public String getCustomerID() {
        return CustomerID;
    }
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }
    public int getCustomerSysNo() {
        return CustomerSysNo;
    }
    public void setCustomerSysNo(int customerSysNo) {
        CustomerSysNo = customerSysNo;
    }
    /**
     * Static accessor that only returns the constant. Java serialization reads the field itself,
     * not this method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
