/*
 * Holds the values sent when a customer registers a product notice: customer and product numbers
 * as text, an expected price, and two int switches, ProNotify and ProWishList. It is Serializable
 * with a fixed serialVersionUID, and every setter stores its value unchecked.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

public class ProductNotifySubmitInfo implements Serializable {
    
    private static final long serialVersionUID = 3483773913760067220L;
    private String CustomerID;
    private String ProductSysNo;
    /**
     * A double, so a decimal price such as 19.99 is stored as the nearest binary value.
     */
    private double ExpectedPrice;
    /**
     * Int switches; no constants or checks limit their values here.
     */
    private int ProNotify;
    private int ProWishList;
    
    public String getCustomerID() {
        return CustomerID;
    }
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }
    public String getProductSysNo() {
        return ProductSysNo;
    }
    public void setProductSysNo(String productSysNo) {
        ProductSysNo = productSysNo;
    }
    public double getExpectedPrice() {
        return ExpectedPrice;
    }
    public void setExpectedPrice(double expectedPrice) {
        ExpectedPrice = expectedPrice;
    }
    public int getProNotify() {
        return ProNotify;
    }
    public void setProNotify(int proNotify) {
        ProNotify = proNotify;
    }
    public int getProWishList() {
        return ProWishList;
    }
    public void setProWishList(int proWishList) {
        ProWishList = proWishList;
    }  
}
