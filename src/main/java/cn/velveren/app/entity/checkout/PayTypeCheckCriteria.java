/*
 * Criteria for a pay type check, carrying a customer ID, a list of CartItem entries and a shipping
 * address ID. A shipping address ID left unset stays 0.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.cart.CartItem;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayTypeCheckCriteria implements Serializable {
    private static final long serialVersionUID = -53562909993923262L;

    @SerializedName("CustomerID")
    private String mCustomerID;

    @SerializedName("ItemList")
    private List<CartItem> mItemList;

    @SerializedName("ShippingAddressID")
    private int mShippingAddressID;

    public void setCustomerID(String customerID) {
        this.mCustomerID = customerID;
    }

    public String getCustomerID() {
        return mCustomerID;
    }

    /**
     * Keeps the caller's list object itself, so items added or removed later are visible here too.
     * Passing null leaves no item list.
     */
    public void setItemList(List<CartItem> itemList) {
        this.mItemList = itemList;
    }

    public List<CartItem> getItemList() {
        return mItemList;
    }

    public void setShippingAddressID(int shippingAddressID) {
        this.mShippingAddressID = shippingAddressID;
    }

    public int getShippingAddressID() {
        return mShippingAddressID;
    }
}
