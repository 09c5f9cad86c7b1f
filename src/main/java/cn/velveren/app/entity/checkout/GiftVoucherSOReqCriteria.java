/*
 * Request body for an order placed against a gift voucher. It carries the product as both a system
 * number and a code, the gift card code, contact, phone and cell phone, the delivery area as both
 * text and a system number, the address, zip and fax, and the customer as both a system number and
 * an ID. Every field is a plain getter/setter pair with no validation. The int fields stay 0 and
 * the Strings stay null until set.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftVoucherSOReqCriteria implements Serializable {
    private static final long serialVersionUID = -7695686020330211543L;
    
    /**
     * ProductSysNo and ProductCode are set independently, and the class never checks that they
     * name the same product.
     */
    @SerializedName("ProductSysNo")
    private int ProductSysNo;
    
    @SerializedName("ProductCode")
    private String ProductCode;
    
    @SerializedName("GiftCardCode")
    private String GiftCardCode;
    
    @SerializedName("Contact")
    private String Contact;
    
    @SerializedName("Phone")
    private String Phone;
    
    @SerializedName("CellPhone")
    private String CellPhone;
    
    /**
     * AreaText and AreaSysNo are also separate setters, so the caller must keep the display text
     * and the number in step.
     */
    @SerializedName("AreaText")
    private String AreaText;
    
    @SerializedName("AreaSysNo")
    private int AreaSysNo;

    @SerializedName("Address")
    private String Address;
    
    @SerializedName("ZipCode")
    private String ZipCode;
    
    @SerializedName("Fax")
    private String Fax; 
    
    /**
     * CustomerSysNo and CustomerID are two separate identifiers for the customer. Setting one
     * leaves the other at 0 or null.
     */
    @SerializedName("CustomerSysNo")
    private int CustomerSysNo;
    
    @SerializedName("CustomerID")
    private String CustomerID;
    
    public int getProductSysNo() {
        return ProductSysNo;
    }
    public void setProductSysNo(int productSysNo) {
        ProductSysNo = productSysNo;
    }
    public String getProductCode() {
        return ProductCode;
    }
    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }
    public String getGiftCardCode() {
        return GiftCardCode;
    }
    public void setGiftCardCode(String giftCardCode) {
        GiftCardCode = giftCardCode;
    }
    public String getContact() {
        return Contact;
    }
    public void setContact(String contact) {
        Contact = contact;
    }
    public String getPhone() {
        return Phone;
    }
    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getCellPhone() {
        return CellPhone;
    }
    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }
    public String getAreaText() {
        return AreaText;
    }
    public void setAreaText(String areaText) {
        AreaText = areaText;
    }
    public int getAreaSysNo() {
        return AreaSysNo;
    }
    public void setAreaSysNo(int areaSysNo) {
        AreaSysNo = areaSysNo;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getZipCode() {
        return ZipCode;
    }
    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }
    public String getFax() {
        return Fax;
    }
    public void setFax(String fax) {
        Fax = fax;
    }
    public int getCustomerSysNo() {
        return CustomerSysNo;
    }
    public void setCustomerSysNo(int customerSysNo) {
        CustomerSysNo = customerSysNo;
    }
    public String getCustomerID() {
        return CustomerID;
    }
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }
    /**
     * Static accessor that only returns the constant. Java serialization reads the
     * serialVersionUID field directly and never calls this method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
