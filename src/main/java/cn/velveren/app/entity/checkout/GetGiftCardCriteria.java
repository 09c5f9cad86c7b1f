/*
 * Criteria for a gift card request: a code, a password and a customer ID. Each is a String that
 * stays null until its setter is called, and each carries a SerializedName key. Unlike
 * GiftCardInfo, this class does not implement Serializable.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

public class GetGiftCardCriteria {

    @SerializedName("Code")
    private String mCode;

    @SerializedName("Password")
    private String mPassword;

    @SerializedName("CustomerID")
    private String mCustomerID;

    public void setCustomerID(String customerID) {
        this.mCustomerID = customerID;
    }
    
    public String getCustomerID() {
        return mCustomerID;
    }
    
    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

}
